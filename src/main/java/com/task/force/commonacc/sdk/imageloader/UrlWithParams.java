/*
 * GlideUrl whose cache key is the part of the url before the query plus at most one x-oss-process
 * parameter. The same image requested with other query parameters therefore shares one cache
 * entry.
 */
package com.task.force.commonacc.sdk.imageloader;

import android.text.TextUtils;

import java.net.URL;

import com.bumptech.glide.load.model.GlideUrl;

public class UrlWithParams extends GlideUrl {
    private String url;

    public UrlWithParams(URL url) {
        super(url);
        this.url = url.toString();
    }

    private String getProcessedUrl(){
        if(TextUtils.isEmpty(this.url)){
            return this.url;
        }
        //去除查询参数，仅保留 x-oss-process 参数
        String[] arr = this.url.split("\\?");
        // With no query, or nothing after the ?, the url is its own key. For example,
        // base?a=1&x-oss-process=p&b=2 keys as base?x-oss-process=p, and base?a=1 keys as base.
        if(arr.length == 1 || (arr.length > 1 && TextUtils.isEmpty(arr[1]))){
             return this.url;
        }
        StringBuffer sb = new StringBuffer();
        String[] params = arr[1].split("&");
        for(int i=0;i< params.length;i++){
            if(params[i].startsWith("x-oss-process")){
                sb.append(arr[0]);
                sb.append("?");
                sb.append(params[i]);
                break;
            }
        }
        if(sb.length()>0) {
            return sb.toString();
        }
        else {
            return arr[0];
        }
    }
    @Override
    public String getCacheKey() {
        return getProcessedUrl();
    }
}
