/*
 * Describes one HTTP request for the engine: the base address and path that form its URL, and
 * whether it is cached, logged or tagged for cancellation. It also holds the success code and an
 * optional header interceptor. The two base URLs are static and shared by every instance;
 * everything else belongs to the instance. RetrofitFactory reads the base URL and cache flag to
 * pick or build a Retrofit, and HttpEngine calls createObservable, which subclasses override to
 * return the actual service call.
 */
package com.task.force.commonacc.sdk.http;

import okhttp3.Interceptor;

import io.reactivex.Observable;
import unnamed.BaseLogger;
import unnamed.NetUtil;
import unnamed.UrlConfig;

/***********************************
 *
 * <p>接口描述： 所有接口类的封装</p>
 */
public class BaseApi {


    /**----- 基本url -----**/

    /** 默认API的接口地址**/
    public static String defaultBaseUrl = UrlConfig.getBaseUrl();

    /** 备用API的接口地址**/
    public static String backupBaseUrl = UrlConfig.getBaseUrl();


    /**-----基本参数模块-----**/

    /** 是否强制http**/
    private boolean forceHttp = false;
    /** 是否打印日志**/
    private boolean showLog = BaseLogger.debug;

   /**请求的标识，用于按标识取消请求**/
    private String tag = "TaskForce";

    /** 后台返回成功状态的响应码**/
    private int customSucceedCode = 1;

    /**失败后，不弹出错误提示**/
    private  boolean skipErrToast=false;

    /** 是否需要已知来源**/
    private boolean needKnownSource = false;

    /**-----缓存模块-----**/

    /** 是否使用缓存**/
    private boolean cache = false;

    /**缓存是否和用户绑定**/
    private boolean cacheBindToUser = false;



    /** 是否使用备用API的接口地址**/
    protected boolean useBackupBaseUrl = false;

    /** 自定义的基础地址，不为空时优先使用 **/
    private String customBaseUrl;

    /** api的路径，拼接在基础地址之后，如"/game/v1/initIndex"**/
    private String apiUrl;

    /**当前拦截器用于添加特别的header**/
    private Interceptor customizeHeaderInterceptor;

    public String getApiUrl() {
        return apiUrl;
    }
    public String getBaseUrl() {
        // Reads the static fields, so the result changes for every instance whenever setBaseUrl
        // runs.
        return useBackupBaseUrl ?backupBaseUrl: defaultBaseUrl;
    }

    public String getCompleteUrl() {
        // A non-empty custom base URL wins; otherwise the backup or default one is used. Example:
        // empty customBaseUrl, useBackupBaseUrl false and apiUrl "/game/v1/initIndex" give
        // defaultBaseUrl followed by that path.
        return (NetUtil.isNotEmpty(getCustomBaseUrl()) ? getCustomBaseUrl() : getBaseUrl()) + getApiUrl();
    }

    public String getCustomBaseUrl() {
        return customBaseUrl;
    }

    public int getCustomSucceedCode() {
        return customSucceedCode;
    }

    public Interceptor getCustomizeHeaderInterceptor() {
        return customizeHeaderInterceptor;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        // Unlike getCompleteUrl, this ignores customBaseUrl; a null apiUrl is appended as the text
        // "null".
        return (useBackupBaseUrl ? backupBaseUrl : defaultBaseUrl)+apiUrl;
    }

    /** 由子类根据服务接口返回请求，默认返回 null **/
    public Observable createObservable(Object service) {
        // HttpEngine.request and requestMapping call operators on this result directly, so an api
        // that keeps this default fails there with a NullPointerException.
        return null;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isCacheBindToUser() {
        return cacheBindToUser;
    }

    public boolean isForceHttp() {
        return forceHttp;
    }

    public boolean isNeedKnownSource() {
        return needKnownSource;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public boolean isSkipErrToast() {
        return skipErrToast;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setBaseUrl(String baseUrl) {
        // Writes the static field, changing the base URL of all BaseApi instances and therefore
        // the Retrofit key they map to.
        BaseApi.defaultBaseUrl = baseUrl;
    }
    public void setCache(boolean cache) {
        this.cache = cache;
    }
    public void setCacheBindToUser(boolean cacheBindToUser) {
        this.cacheBindToUser = cacheBindToUser;
    }

    public void setCustomBaseUrl(String customBaseUrl) {
        this.customBaseUrl = customBaseUrl;
    }
    public void setCustomSucceedCode(int customSucceedCode) {
        this.customSucceedCode = customSucceedCode;
    }
    public void setCustomizeHeaderInterceptor(Interceptor customizeHeaderInterceptor) {
        this.customizeHeaderInterceptor = customizeHeaderInterceptor;
    }

    public void setForceHttp(boolean forceHttp) {
        this.forceHttp = forceHttp;
    }
    public void setNeedKnownSource(boolean needKnownSource) {
        this.needKnownSource = needKnownSource;
    }
    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }
    public void setSkipErrToast(boolean skipErrToast) {
        this.skipErrToast = skipErrToast;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
}
