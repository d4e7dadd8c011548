/*
 * Passes each parsed response model from an HTTP call to an HttpRequestListener, and turns
 * failures into toasts, cache recovery and a final error callback. onNext first chooses the
 * success code: 200, or the api's own code for a differing custom base URL. A match calls onResult
 * with the inherited cache flag, or onCacheSuccess; any other code calls onSuccess. With the
 * default URL, codes 100101 and 100102 post a logout event instead. Most paths follow the result
 * with listener.onStart, and onStart calls listener.onFinish.
 */
package com.task.force.commonacc.sdk.http.subscribers;

import com.task.force.commonacc.sdk.CommonApplication;
import com.task.force.commonacc.sdk.http.BaseApi;
import com.task.force.commonacc.sdk.http.BaseModel;
import com.task.force.commonacc.sdk.http.HttpEngine;
import com.task.force.commonacc.sdk.http.RetrofitFactory;
import com.task.force.commonacc.sdk.http.listener.HttpRequestListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import unnamed.JsonException;
import unnamed.ServerException;
import org.greenrobot.eventbus.EventBus;
import unnamed.MessageEvent;
import unnamed.Logger;
import unnamed.BaseLogger;
import unnamed.ToastUtils2;
import unnamed.NetUtil;
import unnamed.UrlConfig;

public class TaskForceRequestSubscriber<T extends BaseModel> extends CacheSubscriber<T> {

    /**
     * Used to look up the HttpEngine that clears the cache and reissues the request on recovery
     * paths.
     */
    private Class<?> modelClass;
    private BaseApi api;
    private HttpRequestListener<T> listener;


    public TaskForceRequestSubscriber(BaseApi api,
                                      HttpRequestListener<T> listener, Class<?> modelClass) {
        super();
        this.api = api;
        this.listener = listener;
        this.modelClass = modelClass;
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            // The 200-based branch runs when there is no custom base URL or it equals the
            // configured one; only a custom URL that differs from it uses the api's own success code.
            if (!NetUtil.isNotEmpty(api.getCustomBaseUrl()) || api.getCustomBaseUrl().equals(UrlConfig.getBaseUrl())) {
                if (t.getCode() == 200) {
                    // onResult receives isCache(), which a wrapper may have set, so the listener
                    // can tell the first emission from later ones.
                    if (api.isNeedKnownSource()) {
                        listener.onResult(t, api != null ? api.getApiUrl() : "", isCache());
                        listener.onStart();
                    } else {
                        listener.onCacheSuccess(t, api != null ? api.getApiUrl() : "");
                        listener.onStart();
                    }

                } else if (t.getCode() == 100101 || t.getCode() == 100102) {
                    MessageEvent event = new MessageEvent();
                    event.setTag("logout");
                    EventBus.getDefault().post(event);
                } else {
                    // Any other code still arrives through onSuccess, so the listener must check
                    // getCode itself.
                    listener.onSuccess(t, api != null ? api.getApiUrl() : "");
                    listener.onStart();
                }

            } else { // custom base url: success is judged by the api's own code
                // Example: with a custom success code of 0, a model with code 0 goes to onResult
                // or onCacheSuccess, while code 200 goes to onSuccess.
                if (t.getCode() == api.getCustomSucceedCode()) {
                    if (api.isNeedKnownSource()) {
                        listener.onResult(t, api != null ? api.getApiUrl() : "", isCache());
                        listener.onStart();
                    } else {
                        listener.onCacheSuccess(t, api != null ? api.getApiUrl() : "");
                        listener.onStart();
                    }
                } else {
                    listener.onSuccess(t, api != null ? api.getApiUrl() : "");
                    listener.onStart();
                }
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        // Every error goes through handleError, which ends in listener.onError unless a recovery
        // path returns first.
        handleError(e);
    }


    @Override
    public void onComplete() {
        super.onComplete();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onFinish();
        }
    }


    /**
     * When isSkipErrToast is set, all toasts, cache clearing and retries are skipped. The listener
     * still gets onError and then onStart at the end.
     */
    private void handleError(Throwable e) {
        if (!api.isSkipErrToast()) {
            if (e instanceof SocketTimeoutException) {
                ToastUtils2.showIfValid("网络不给力，请重试", CommonApplication.debugMode);
            } else if (e instanceof ConnectException) {
                ToastUtils2.showIfValid("网络不给力，请重试", CommonApplication.debugMode);
            } else if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                String message = exception.message();
                // With no response headers, the cache marker cannot be read, so only connectivity
                // decides which toast is shown.
                if (exception.response() == null || exception.response().headers() == null) {
                    if (NetUtil.isNetworkConnected(CommonApplication.getInstance())) {
                        ToastUtils2.showIfValid("服务器开小差了,请稍后再试", CommonApplication.debugMode);
                    } else {
                        ToastUtils2.showIfValid("网络不给力，请重试", CommonApplication.debugMode);
                    }
                } else {
                    // The header value "cache" marks a request made in cache mode. Its failure
                    // drops the cached Retrofit and the stored response, then reissues the request
                    // with the same listener.
                    String header = exception.response().headers().get("android_request");
                    HttpEngine engine = HttpEngine.getInstance(modelClass);
                    if (NetUtil.isNotEmpty(header) &&
                            header.equals("cache")) {
                        Logger.getInstance().i("http_engine", "cache miss, clear cache and request http");
                        RetrofitFactory.removeRetrofit(api);
                        if (engine != null) {
                            engine.removeCache(api);
                            engine.request(api, listener);
                        }
                        // The retry has already been issued. When the device is offline, the
                        // listener is also told of this error immediately.
                        if (!NetUtil.isNetworkConnected(CommonApplication.getInstance())) {
                            ToastUtils2.showIfValid("网络不给力，请重试", CommonApplication.debugMode);
                            if (listener != null) {
                                listener.onError(e);
                                listener.onStart();
                            }
                        }

                        // Returning here skips the final onError, so the reissued request alone
                        // reports the outcome when the device is online.
                        return;
                    } else {
                        // A 504 whose message contains only-if-cached means a cache-only request
                        // found nothing stored. The cache is cleared but not retried, and the code
                        // falls through to the toast and onError.
                        if (exception.code() == 504 && message.contains("only-if-cached")) {
                            Logger.getInstance().i("http_engine", "cache miss, clear cache");
                            if (engine != null) {
                                engine.removeCache(api);
                            }
                        }
                        if (NetUtil.isNetworkConnected(CommonApplication.getInstance())) {
                            ToastUtils2.showIfValid("服务器开小差了,请稍后再试", CommonApplication.debugMode);
                        } else {
                            ToastUtils2.showIfValid("网络不给力，请重试", CommonApplication.debugMode);
                        }
                    }
                }
            } else if (e instanceof UnknownHostException) {
                ToastUtils2.showIfValid("网络不给力，请重试", CommonApplication.debugMode);
            } else if (e instanceof ServerException) {
                ToastUtils2.showIfValid("服务器开小差了,请稍后再试", CommonApplication.debugMode);
            } else if (e instanceof JsonException) {
                // JSON errors are only logged, with no toast, and still reach onError below.
                Logger.getInstance().d("http_engine", "Json Error : " + e.getMessage());
            } else {
                if (BaseLogger.debug) {
                    ToastUtils2.showIfValid("发生错误" + e.getMessage(), CommonApplication.debugMode);
                }
                // An IOException saying "failed to rename" drops the Retrofit instance and
                // re-requests. The listener hears no error when an engine exists; without one it
                // falls through.
                if (e instanceof IOException && NetUtil.isNotEmpty(e.getMessage()) &&
                        e.getMessage().contains("failed to rename")) {
                    RetrofitFactory.removeRetrofit(api);
                    HttpEngine engine = HttpEngine.getInstance(modelClass);
                    if (engine != null) {
                        Logger.getInstance().warn("http_engine",
                                "get rename cache file error, try to recover... url is " + api.getCompleteUrl());
                        engine.request(api, listener);
                        return;
                    } else {
                        Logger.getInstance().d("http_engine", "Http Request Error : " + e.getMessage());
                    }
                } else {
                    Logger.getInstance().d("http_engine", "Http Request Error : " + e.getMessage());
                }

            }
        }
        // The final notification for every path that did not return early.
        if (listener != null) {
            listener.onError(e);
            listener.onStart();
        }
    }

}
