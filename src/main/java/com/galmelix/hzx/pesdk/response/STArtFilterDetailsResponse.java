/*
 * Holds a reply made of a header with a string code and message, plus a data block carrying a list
 * of art filter beans. Only getters and setters exist, with no checks, so data, resHeader and the
 * list may each be null and callers must test them.
 */
package com.galmelix.hzx.pesdk.response;

import com.galmelix.hzx.pesdk.ui.procedure.bean.ArtFilterBean;

import java.io.Serializable;
import java.util.List;

public class STArtFilterDetailsResponse {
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
     * Serializable, so this holder can be written out with Java serialization as long as the list
     * elements are serializable too.
     */
    public static class ContentListBean implements Serializable {
        private List<ArtFilterBean> contentList;

        public List<ArtFilterBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<ArtFilterBean> contentList) {
            this.contentList = contentList;
        }
    }

    public static class Header implements Serializable {
        /**
         * code and message are package-private, unlike the private fields of the outer class, so
         * code in this package can read them without the getters.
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
