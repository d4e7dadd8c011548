package com.galmelix.hzx.pesdk.core.network;

/**
 * Outcome of a synchronous upload: code (200 on a response, 404 on an I/O failure) and the body
 * or error message.
 */
public class ResultBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
