/*
 * Generic response envelope that Jackson fills with a resHeader and a typed data payload, ignoring
 * any other JSON properties; it is Serializable so it can be passed or stored as a whole.
 */
package com.task.force.commonacc.sdk.http;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/***********************************
 *描述： 带 resHeader 和 data 的响应模型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseHttpModel<T> implements Serializable {
    private HeaderResponse resHeader;
    private T data;

    public BaseHttpModel() {
    }

    public T getData() {
        return this.data;
    }

    public HeaderResponse getResHeader() {
        return this.resHeader;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResHeader(HeaderResponse resHeader) {
        this.resHeader = resHeader;
    }

}
