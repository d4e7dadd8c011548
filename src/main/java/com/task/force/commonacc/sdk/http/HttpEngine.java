/*
 * Runs requests described by BaseApi against one Retrofit service interface, with one engine per
 * interface class kept in a static registry. A request takes a cached Retrofit from
 * RetrofitFactory, builds the service and asks the api for its Observable. It subscribes on the IO
 * scheduler and delivers on the Android main thread to a subscriber that wraps the listener. Each
 * subscriber is kept weakly under the api's tag, so cancelByTag can dispose it and also cancel
 * OkHttp calls with that tag in every cached client.
 */
package com.task.force.commonacc.sdk.http;

import com.task.force.commonacc.sdk.http.listener.HttpRequestListener;
import com.task.force.commonacc.sdk.http.listener.HttpRequestMappingListener;
import com.task.force.commonacc.sdk.http.subscribers.TaskForceRequestMappingSubscriber;
import com.task.force.commonacc.sdk.http.subscribers.TaskForceRequestSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import unnamed.BaseLogger;
import unnamed.NetUtil;

/***********************************
 Http操作执行引擎
 */
public class HttpEngine {

    /** 以 tag 为key, 存放disposable.*/
    private Map<String, List<WeakReference<Disposable>>> tagDisposables = new HashMap<>();

    /** 以请求 key 记录命中的缓存. */
    private Map<Integer, Boolean> cacheHits = new ConcurrentHashMap<>(10);

    /** Retrofit 服务接口类.*/
    private Class<?> serviceClass;

    /**
     * Holder class, so the ConcurrentHashMap registry is created on first use of the registry.
     */
    private static class EngineRegistry {
        private static Map<Class<?>, HttpEngine> engines = new ConcurrentHashMap<>();
    }

    /**
     * Always builds a new engine and replaces any engine already registered for the class;
     * getInstance is the call that reuses one.
     */
    public static HttpEngine create(Class<?> serviceClass) {
        HttpEngine httpEngine = new HttpEngine(serviceClass);
        EngineRegistry.engines.put(serviceClass, httpEngine);
        return httpEngine;
    }

    public static HttpEngine getInstance(Class<?> serviceClass) {
        HttpEngine httpEngine = EngineRegistry.engines.get(serviceClass);
        if (httpEngine == null) {
            return HttpEngine.create(serviceClass);
        } else {
            return httpEngine;
        }
    }

    /** 首次创建时设置自定义的 header 拦截器 */
    public static HttpEngine getInstanceWithInterceptor(Class<?> serviceClass, Interceptor interceptor) {
        HttpEngine httpEngine = EngineRegistry.engines.get(serviceClass);
        if (httpEngine == null) {
            // The interceptor is stored statically in RetrofitFactory, so it reaches every client
            // built afterwards for any service. It is set only when no engine exists yet for this
            // class, and later calls ignore it.
            RetrofitFactory.setCustomizeHeaderInterceptor(interceptor);
            return HttpEngine.create(serviceClass);
        } else {
            return httpEngine;
        }
    }

    private HttpEngine(Class<?> serviceClass) {
        new AtomicBoolean(false);
        cacheHits = new ConcurrentHashMap<>(10);
        this.serviceClass = serviceClass;
    }

    /**
     * References are weak, so a finished subscriber can be collected without being removed here;
     * the list for a tag is created on its first use.
     */
    private void addDisposable(String tag, Disposable disposable) {
        if (tagDisposables.containsKey(tag)) {
            tagDisposables.get(tag).add(new WeakReference<>(disposable));
        } else {
            List<WeakReference<Disposable>> list = new ArrayList<>();
            list.add(new WeakReference<>(disposable));
            tagDisposables.put(tag, list);
        }
    }

    /**
     * First disposes the subscribers recorded for the tag, skipping any already collected, and
     * drops the tag's list. Then it cancels matching calls in every cached OkHttpClient, including
     * clients of other services, because the client cache is static.
     */
    public void cancelByTag(String http_engine_request) {
        if (tagDisposables.get(http_engine_request) != null) {
            List<WeakReference<Disposable>> weakReferences = tagDisposables.get(http_engine_request);
            for (WeakReference<Disposable> weakReference : weakReferences) {
                if (weakReference.get() != null) {
                    weakReference.get().dispose();
                }
            }
            tagDisposables.remove(http_engine_request);
        }


        Map<Integer, OkHttpClient> okHttpClientCache = RetrofitFactory.getOkHttpClientCache();
        if (NetUtil.isNotEmpty(okHttpClientCache)) {
            for (Map.Entry<Integer, OkHttpClient> entry : okHttpClientCache.entrySet()) {
                cancelCallsByTag(entry.getValue(), http_engine_request);
            }
        }
    }

    /**
     * Uses tag.equals(request.tag()), so calls without a tag never match; queued calls are
     * cancelled before running ones.
     */
    private void cancelCallsByTag(OkHttpClient okHttpClient, Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public <T extends BaseModel> void request(BaseApi api, HttpRequestListener<T> l) {
        if (api == null) {
            return ;
        }
        // Overrides any showLog value set on the api so that it always matches the debug flag.
        if (BaseLogger.debug){
            api.setShowLog(true);
        }else {
            api.setShowLog(false);
        }
        // Cached by base URL and cache flag, so apis sharing both reuse one Retrofit and one
        // client.
        Retrofit retrofit = RetrofitFactory.getRetrofit(api);
        TaskForceRequestSubscriber<T> taskForceRequestSubscriber = new TaskForceRequestSubscriber<>(api, l, serviceClass);
        Object httpService = retrofit.create(serviceClass);
        Observable<T> apiCall =  api.createObservable(httpService);
        apiCall.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskForceRequestSubscriber);
        // Registered after subscribing, so cancelByTag can dispose this subscriber under the api's
        // tag.
        addDisposable(api.getTag(), taskForceRequestSubscriber);
    }

    public <DTO extends BaseMappingModel<VO>,VO> void requestMapping(BaseApi api, HttpRequestMappingListener<DTO,VO> l) {
        if (api == null) {
            return;
        }
        // Only switches logging off in release; in debug the api's own showLog value is kept.
        if (!BaseLogger.debug){
            api.setShowLog(false);
        }
        Retrofit retrofit = RetrofitFactory.getRetrofit(api);
        TaskForceRequestMappingSubscriber<DTO,VO> taskForceRequestSubscriber = new TaskForceRequestMappingSubscriber<>(api, l, serviceClass);
        Object httpService = retrofit.create(serviceClass);
        api.createObservable(httpService)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskForceRequestSubscriber);

        addDisposable(api.getTag(), taskForceRequestSubscriber);
    }


    /** 删除命中的缓存记录 */
    public void removeCache(BaseApi api) {
        // Uses the same complete-URL key as RetrofitFactory.getRequestKey, and logs at error level
        // on every call.
        cacheHits.remove(RetrofitFactory.getRequestKey(api));
        Logger.get().error("http_engine", "cache request err: remove hit cache [" + api.getCompleteUrl() + "]");

    }
}
