package com.galmelix.hzx.pesdk.core.network.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to bean with Gson; text that is not valid JSON for the class gives null.
 */
public class XJson {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
