/*
 * Builds and caches Retrofit instances for BaseApi requests, one per base URL plus cache flag,
 * together with the OkHttpClient behind each. Every client gets 20-second connect and read
 * timeouts, the shared cookie jar, tag interceptors, a header interceptor and SSL parameters. An
 * api that caches also adds cache interceptors and a user-bound or default cache, and debug builds
 * add a logging interceptor. Clients are also stored by key, so HttpEngine can cancel calls across
 * all of them.
 */
package com.task.force.commonacc.sdk.http;

import android.util.SparseArray;

import com.task.force.commonacc.sdk.http.convert.JacksonConverterFactory;
import com.task.force.commonacc.sdk.http.interceptor.CustomiseLog;
import com.task.force.commonacc.sdk.http.interceptor.SelfLogginInterceptor;
import com.task.force.commonacc.sdk.http.interceptor.TaskForceCacheInterceptor;
import com.task.force.commonacc.sdk.http.interceptor.TaskForceHeaderInterceptor;
import com.task.force.commonacc.sdk.http.interceptor.TaskForceTagInterceptor;
import com.task.force.commonacc.sdk.http.ssl.SSLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import unnamed.BaseLogger;
import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.NetUtil;

public class RetrofitFactory {
    private static SparseArray<Retrofit> retrofitCache = new SparseArray<>(5);       // 静态的Retrofit变量缓存  id -> Retrofit
    private static Map<Integer, OkHttpClient> okHttpClientCache = new HashMap<>(5);
    /**
     * Set by getRetrofitKey and read by createClientBuilder, so a key must be computed before a
     * client is built; getRetrofit keeps that order.
     */
    private static SSLManager.SSLParams sslParams;
    /**另一组 Retrofit 缓存*/
    private static SparseArray<Retrofit> secondaryRetrofitCache = new SparseArray<>(5);

    private static List<OkHttpClient> okHttpClientList = new ArrayList<>(5);
    private RetrofitFactory() {

    }

    /** 添加的自定义拦截器*/
    private static Interceptor customizeHeaderInterceptor;

    public static Retrofit getRetrofit(BaseApi api) {
        // Example: two apis on the same base URL whose hash is h get key h+1 when caching and h
        // when not, so they use separate Retrofits, while apis that differ only in apiUrl share
        // one.
        int retrofitKey = getRetrofitKey(api);
        Retrofit retrofit = retrofitCache.get(retrofitKey);
        if (retrofit == null) {
            retrofit = createRetrofit(api);             // 没有Retrofit就创建一个
            retrofitCache.put(retrofitKey, retrofit);
        }
        return retrofit;
    }

    private static Retrofit createRetrofit(BaseApi api) {

       // The client takes the tag of the api that first creates this key; later apis that reuse
       // the cached Retrofit keep this client and its tag interceptors.
       OkHttpClient.Builder builder = createClientBuilder(api.getTag());

//        是否支持缓存
        if (api.isCache()) {
            // Added both as an application and as a network interceptor; cacheBindToUser chooses
            // between the user cache and the default cache.
            builder.addInterceptor(new TaskForceCacheInterceptor()) //设置缓存拦截器
                    .addNetworkInterceptor(new TaskForceCacheInterceptor())
                    .cache(api.isCacheBindToUser() ? CacheManager.userCache() : CacheManager.defaultCache());
        }
//        添加日志拦截器
        if (BaseLogger.debug) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new CustomiseLog());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            builder.addInterceptor(new SelfLogginInterceptor());          //重写打印
        }

        OkHttpClient okHttpClient = builder.build();
        // Stored under the same key as the Retrofit, so cancelByTag can reach this client.
        okHttpClientCache.put(getRetrofitKey(api), okHttpClient);

        // Makes the same base-URL choice as getRetrofitKey: the custom URL when it is non-empty,
        // otherwise the backup or default one.
        String baseUrl =NetUtil.isEmpty(api.getCustomBaseUrl())? api.getBaseUrl(): api.getCustomBaseUrl();
        Logger.get().info("http_engine","create retrofit : [baseUrl] : " + baseUrl + "  [cache] : " + api.isCache());


        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create()   //解析方法
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持RxJava平台
                .baseUrl(baseUrl)
                .build();
        return retrofit;
    }

    public static int getRequestKey(BaseApi api) {
        // Keys the full URL rather than the base; example: a complete URL whose hash is h gives
        // h+1 with caching and h without.
        int key = api.getCompleteUrl().hashCode() + (api.isCache() ? 1 : 0);

        return key;
    }

    public static int getRetrofitKey(BaseApi api) {
        // Side effect: every key lookup refreshes the static SSL parameters that
        // createClientBuilder reads.
        sslParams = SSLManager.getSSLParams(1);
        return (NetUtil.isEmpty(api.getCustomBaseUrl())? api.getBaseUrl(): api.getCustomBaseUrl()).hashCode()
                + (api.isCache() ? 1 : 0);
    }

    /**
     * 创建带统一参数的 OkHttpClient.Builder
     */
    private static OkHttpClient.Builder createClientBuilder(String tag) {


        // Application interceptors run tag first and then header; the tag interceptor is added
        // again at network level.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)     //连接超时时间
                .readTimeout(20, TimeUnit.SECONDS)        //读取时间
                .cookieJar(CacheManager.httpConfig().cookieJar())
                .addInterceptor(new TaskForceTagInterceptor(tag))
                .addInterceptor((customizeHeaderInterceptor == null) ? new TaskForceHeaderInterceptor() : customizeHeaderInterceptor) //增加自己的头
                .addNetworkInterceptor(new TaskForceTagInterceptor(tag))
                .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);          //支持https请求
        return builder;
    }

    /**
     * The client entry in okHttpClientCache stays until createRetrofit overwrites it under the
     * same key.
     */
    public static void removeRetrofit(BaseApi api) {
        int retrofitKey = getRetrofitKey(api);
        // Drops the cached Retrofit for this key so the next request builds a new one and its client.
        retrofitCache.remove(retrofitKey);
        Retrofit retrofit = secondaryRetrofitCache.get(retrofitKey);
        if(retrofit != null){
            secondaryRetrofitCache.remove(retrofitKey);
        }
    }
    public static Interceptor getCustomizeHeaderInterceptor() {
        return customizeHeaderInterceptor;
    }

    /**
     * Read when a client is built, so only clients built after this call use the new interceptor;
     * cached ones keep theirs.
     */
    public static void setCustomizeHeaderInterceptor(Interceptor customizeHeaderInterceptor) {
        RetrofitFactory.customizeHeaderInterceptor = customizeHeaderInterceptor;
    }

    public static Map<Integer, OkHttpClient>   getOkHttpClientCache() {
        return okHttpClientCache;
    }
    public static List<OkHttpClient>   getOkHttpClientCache2() {
        return okHttpClientList;
    }
}
