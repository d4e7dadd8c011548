package com.task.force.commonacc.sdk.http.convert;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Converter;

/**
 * Retrofit's Jackson converter with a mapper that ignores fields the models do not declare.
 */
public final class JacksonConverterFactory {

    private JacksonConverterFactory() {
    }

    public static Converter.Factory create() {
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return retrofit2.converter.jackson.JacksonConverterFactory.create(mapper);
    }
}
