/*
 * Holds a reply made of a header with a string code and message, plus a data block carrying a list
 * of poster background beans. Only plain getters and setters exist, with no checks, so data,
 * resHeader and the content list may each be null and callers must test them.
 */
package com.galmelix.hzx.pesdk.response;

import com.galmelix.hzx.pesdk.bean.PosterBackgroundBean;

import java.io.Serializable;
import java.util.List;

public class STPosterBackgroundResponse {
    private BackgroundList data;

    private Header resHeader;

    public BackgroundList getData() {
        return data;
    }

    public Header getResHeader() {
        return resHeader;
    }

    public void setData(BackgroundList data) {
        this.data = data;
    }

    public void setResHeader(Header resHeader) {
        this.resHeader = resHeader;
    }

    /**
     * Unlike Header and the list holders in the other response types, this class does not
     * implement Serializable.
     */
    public static class BackgroundList {
        private List<PosterBackgroundBean> contentList;

        public List<PosterBackgroundBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<PosterBackgroundBean> contentList) {
            this.contentList = contentList;
        }
    }

    public static class Header implements Serializable {
        /**
         * Package-private, so code in this package can read code and message without the getters.
         */
        String code;

        String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
