/*
 * A plain bean with getters and setters, suited to reflective JSON binding such as XJson's Gson.
 * resHeader carries the code and message strings. data is left as whatever Object the binder
 * produces, which with Gson means maps, lists, strings, numbers or booleans.
 */
package com.galmelix.hzx.pesdk.core.network.callback;

/**
 * Generic server answer of the stitch endpoints: status header and the data left unparsed.
 */
public class StitchResponse {

    private Object data;

    private Header resHeader;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Header getResHeader() {
        return resHeader;
    }

    public void setResHeader(Header resHeader) {
        this.resHeader = resHeader;
    }

    public static class Header {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
