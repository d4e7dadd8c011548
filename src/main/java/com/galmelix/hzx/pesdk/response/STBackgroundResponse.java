/*
 * Holds a reply made of a header with a string code and message, plus a data block carrying the
 * list of background categories. Only plain getters and setters exist, with no checks, so data,
 * resHeader and the category list may each be null and callers must test them.
 */
package com.galmelix.hzx.pesdk.response;

import com.galmelix.hzx.pesdk.bean.STBackgroundBean;

import java.io.Serializable;
import java.util.List;

public class STBackgroundResponse {
    private CategoryListBean data;

    private Header resHeader;

    public CategoryListBean getData() {
        return data;
    }

    public Header getResHeader() {
        return resHeader;
    }

    public void setData(CategoryListBean data) {
        this.data = data;
    }

    public void setResHeader(Header resHeader) {
        this.resHeader = resHeader;
    }

    public static class CategoryListBean implements Serializable {
        /**
         * The field is spelled catagoryList while its accessors say CategoryList, so code that
         * maps by field name sees a different name than code that maps by accessor.
         */
        private List<STBackgroundBean> catagoryList;

        public List<STBackgroundBean> getCategoryList() {
            return catagoryList;
        }

        public void setCategoryList(List<STBackgroundBean> catagoryList) {
            this.catagoryList = catagoryList;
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
