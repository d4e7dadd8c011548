/*
 * Generic result model whose only real state is the data field; apply extracts that data from a
 * given result. getCode always returns 0 and getMsg always returns an empty string, and both
 * setters do nothing.
 */
package com.task.force.commonacc.sdk.http;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApiResult;

/** 通用的接口返回模型Model*/
public class HttpResult<T> extends BaseModel implements ApiResult<HttpResult<T>, T>, Parcelable {



    public HttpResult() {
    }
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public T apply(HttpResult<T> tHttpResponseData) {
        return tHttpResponseData.getData();
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getMsg() {
        return "";
    }

    @Override
    public void setCode(int c) {

    }

    @Override
    public void setMsg(String s) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the Parcel constructor reads nothing, so CREATOR yields an instance
     * whose data is null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected HttpResult(Parcel in) {
    }

    public static final Creator<HttpResult> CREATOR = new Creator<HttpResult>() {
        @Override
        public HttpResult createFromParcel(Parcel source) {
            return new HttpResult(source);
        }

        @Override
        public HttpResult[] newArray(int size) {
            return new HttpResult[size];
        }
    };
}
