/*
 * Holds the header block of a server response as three strings (code, message and markid), filled
 * by Jackson through the setters. Other JSON fields are ignored, and the code stays a string
 * rather than a number.
 */
package com.task.force.commonacc.sdk.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 服务器返回的通用头部信息，包含 code、message 和 markid
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeaderResponse {

    private String code;
    private String message;
    private String markid;

    public String getCode() {
        return code;
    }

    public String getMarkid() {
        return markid;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
