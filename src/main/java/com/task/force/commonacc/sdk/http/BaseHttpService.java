package com.task.force.commonacc.sdk.http;

/***********************************
 *
 * Retrofit 服务接口的标记接口
 */
public interface BaseHttpService {
}
