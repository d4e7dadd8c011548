package com.task.force.commonacc.sdk.http.mapping;

/**
 * A response model that converts itself into the object the screen shows.
 */
public interface Mapper<V> {
    V transform();
}
