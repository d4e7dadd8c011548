/*
 * Shared response envelope: Jackson fills baseTag, viewType and code, skips unknown keys, and
 * subclasses add their own payload fields.
 */
package com.galmelix.art.cms.bean;

import com.task.force.commonacc.sdk.http.BaseModel;

import unnamed.NetUtil;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseModel extends BaseModel {

    @JsonProperty
    private String baseTag;
    /**
     * "msg":{{接口返回信息}}
     */
    private String msg;
    @JsonProperty
    private int viewType = 0;
    @JsonProperty
    private int code = 0;



    public String getBaseTag() {
        return baseTag;
    }



    @Override
    public  int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        // Hands back NetUtil.normalize(msg), not the raw field; setMsg stores the value unchanged.
        return NetUtil.normalize(msg);
    }

    public int getViewType() {
        return viewType;
    }

    public void setBaseTag(String baseTag) {
        this.baseTag = baseTag;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }



    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
