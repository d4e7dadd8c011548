/*
 * Abstract model mapped to a view type V; transform returns null unless a subclass overrides it.
 */
package com.task.force.commonacc.sdk.http;

import com.task.force.commonacc.sdk.http.mapping.Mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 <p>
 描述: 简单Model实现
 </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseMappingModel<V> extends BaseModel implements Mapper<V> {
    @Override
    public V transform() {
        return null;
    }
}
