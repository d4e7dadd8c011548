/*
 * Generic wrapper whose payload is data of type T and whose status comes from resHeader, not from
 * the inherited code field.
 */
package com.galmelix.art.cms.bean;

import com.task.force.commonacc.sdk.http.HeaderResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GalleryBaseModel<T> extends BaseResponseModel {
    private HeaderResponse resHeader;
    private T data;

    @Override
    public int getCode() {
        if(resHeader != null && resHeader.getCode().equals("success")){
            return 200;
        }
        return 0;
    }

    public T getData() {
        return data;
    }

    public HeaderResponse getResHeader() {
        return resHeader;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResHeader(HeaderResponse resHeader) {
        this.resHeader = resHeader;
    }
}
