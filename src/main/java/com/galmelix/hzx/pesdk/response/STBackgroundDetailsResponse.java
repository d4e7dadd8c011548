/*
 * Holds a reply made of a header with a string code and message, plus a data block carrying a list
 * of network background beans. Only plain getters and setters exist, with no checks, so data,
 * resHeader and the content list may each be null and callers must test them.
 */
package com.galmelix.hzx.pesdk.response;

import com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean;

import java.io.Serializable;
import java.util.List;

public class STBackgroundDetailsResponse {
    private ContentListBean data;

    private Header resHeader;

    public ContentListBean getData() {
        return data;
    }

    public Header getResHeader() {
        return resHeader;
    }

    public void setData(ContentListBean data) {
        this.data = data;
    }

    public void setResHeader(Header resHeader) {
        this.resHeader = resHeader;
    }

    /**
     * Serializable, so this holder can be written out with Java serialization as long as its list
     * elements are serializable too.
     */
    public static class ContentListBean implements Serializable {
        private List<STNetworkBackgroundBean> contentList;

        public List<STNetworkBackgroundBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<STNetworkBackgroundBean> contentList) {
            this.contentList = contentList;
        }
    }

    public static class Header implements Serializable {
        /**
         * Package-private, unlike the outer class's private fields, so code in this package can
         * reach code and message directly.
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
