/*
 * Process-wide holder for download entries and their subscribers, reached through a lazily created
 * singleton. Subscribers are keyed by download URL, so removing an entry drops both its set
 * element and its callback.
 */
package com.task.force.commonacc.sdk.http;

import com.task.force.commonacc.sdk.http.download.DownInfo;
import com.task.force.commonacc.sdk.http.subscribers.TaskForceDownSubscriber;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/***********************************
 *
 * 简单下载中心
 */
public class HttpDownloadEngine {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HttpDownloadEngine instance;
    private Set<DownInfo> downInfos = new HashSet<>();
    //下载过程中的回调Map
    private HashMap<String, TaskForceDownSubscriber> subscribers = new HashMap<>();

    public static HttpDownloadEngine getInstance() {
        if (instance == null) {
            synchronized (HttpDownloadEngine.class) {
                if (instance == null) {
                    instance = new HttpDownloadEngine();
                }
            }
        }
        return instance;
    }

    private HttpDownloadEngine() {
    }

    public void removeDownInfo(DownInfo downInfo) {
        subscribers.remove(downInfo.getUrl());
        downInfos.remove(downInfo);
    }

    public Set<DownInfo> getDownInfos() {
        // Returns the live set, not a copy.
        return downInfos;
    }
}
