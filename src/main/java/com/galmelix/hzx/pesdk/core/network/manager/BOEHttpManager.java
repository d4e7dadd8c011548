/*
 * Singleton facade over one HttpClient that turns a URL and a parameter map into a GET, a form
 * POST or a multipart upload. getFileUploadResponse runs synchronously and returns a ResultBean.
 * The asynchronous methods validate their arguments, call onBefore, enqueue the call, then report
 * onSuccess or onFail followed by onAfter. Most post those results to the main thread through a
 * shared Handler, while doNoMainOriginGetRequest calls them directly. Failures reach callers as
 * user-facing messages from getWarmExceptionForUser, and the retry count starts at 3 on the shared
 * client.
 */
package com.galmelix.hzx.pesdk.core.network.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmelix.hzx.pesdk.core.network.Call;
import com.galmelix.hzx.pesdk.core.network.HttpClient;
import com.galmelix.hzx.pesdk.core.network.MultipartBody;
import com.galmelix.hzx.pesdk.core.network.Request;
import com.galmelix.hzx.pesdk.core.network.RequestBody;
import com.galmelix.hzx.pesdk.core.network.Response;
import com.galmelix.hzx.pesdk.core.network.ResultBean;
import com.galmelix.hzx.pesdk.core.network.callback.JsonCallback;
import com.galmelix.hzx.pesdk.core.network.callback.ResponseCallback;
import com.galmelix.hzx.pesdk.core.network.callback.StitchCallback;
import com.galmelix.hzx.pesdk.core.network.callback.StitchResponse;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.core.utils.PELog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class BOEHttpManager {
    /**
     * These two substrings are searched for in exception messages to pick a user message.
     */
    private static final String TIME_OUT_STRING = "Connection timed out";
    private static final String HOST_ERROR = "Host is unresolved";
    //网络环境不佳(请检查手机网络)
    private static final String NETWORK_LAG = "当前网络环境不佳，请检查手机网络";
    //网络异常
    private static final String NETWORK_ERROR = "网络异常";
    //连接超时，请稍后重试
    private static final String TIME_OUT_ERROR = "连接超时，请稍后重试";

    private HttpClient mClient;

    private BOEHttpManager(){
        mClient = new HttpClient.Builder()
                //默认重试次数
                .setRetryTimes(3)
                .build();
    }

    public static BOEHttpManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * INSTANCE is built when the JVM first initializes Holder, which happens on the first
     * getInstance call. Building it creates the client and the main-looper Handler.
     */
    private static class Holder{
        static final BOEHttpManager INSTANCE = new BOEHttpManager();
    }


    /**
     * 单个文件上传
     * @param url 上传url
     * @param requestParams 请求列表外表
     * @param file 上传文件
     */
    public ResultBean getFileUploadResponse(String url, Map<String, String> requestParams,
                                            String fileParamName, File file) {
        // This blocks the calling thread for the whole execute. Any returned Response sets code
        // 200 whatever the HTTP status was. An IOException sets 404 and the exception message, or
        // "". A null Response leaves the bean at its defaults.
        ResultBean resultBean = new ResultBean();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url == null");
        }
        if (requestParams == null) {
            throw new IllegalArgumentException("requestParams == null");
        }

        Call call = mClient.newCall(buildPostFileRequest(url, requestParams, fileParamName, file));
        try {
            Response httpResponse = call.execute();
            if (httpResponse != null) {
                resultBean.setMessage(httpResponse.getBody());
                resultBean.setCode(200);
            }
        } catch (IOException e) {
            e.printStackTrace();
            resultBean.setCode(404);
            resultBean.setMessage(TextUtils.isEmpty(e.getMessage())?"":e.getMessage());
        }

        return resultBean;
    }


    /**
     * Every Runnable posted here runs on the Android main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A message containing HOST_ERROR maps to NETWORK_LAG, and one containing TIME_OUT_STRING maps
     * to TIME_OUT_ERROR. Any other message is logged and replaced with a generic one, and a null
     * exception gives NETWORK_ERROR. The host check runs first, so a message containing both
     * strings gets NETWORK_LAG. The original exception is not attached.
     */
    private Exception getWarmExceptionForUser(Exception e) {
        Exception newException;
        if (e != null) {
            String errorMsg = e.getMessage();
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains(HOST_ERROR)) {
                newException = new Exception(NETWORK_LAG);
            } else if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains(TIME_OUT_STRING)) {
                newException = new Exception(TIME_OUT_ERROR);
            } else {
                PELog.e(e.getMessage());
                newException = new Exception("网络连接异常");
            }
        } else {
            newException = new Exception(NETWORK_ERROR);
        }
        return newException;
    }

    private void sendFailCallback(final StitchCallback callback, final Exception e) {
        handler.post(new Runnable() {
            public void run() {
                // onFail and onAfter run in the same main-thread Runnable, so onAfter always
                // follows the failure.
                callback.onFail(getWarmExceptionForUser(e));
                callback.onAfter();
            }
        });
    }

    private void sendSuccessCallback(final StitchCallback callback, final Response res,
                                     Class... clazz) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    // The body is always parsed as StitchResponse. A ClassCastException from
                    // parsing or from onSuccess is only logged, and onAfter is then skipped.
                    StitchResponse bean = XJson.parseObject(res.getBody(),
                            StitchResponse.class);
                    callback.onSuccess(bean);

                    callback.onAfter();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    PELog.e(e.getLocalizedMessage());
                }
            }
        });
    }

    private Request buildPostFileRequest(String url, Map<String, String> requestParams, String
            fileParamName, File file) {
        // Each map entry becomes a text form part, and the file part is added last, after all text
        // fields.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        for (Map.Entry<String, String> params : requestParams.entrySet()) {
            multipartBuilder.addFormDataPart(params.getKey(), params.getValue());
        }
        multipartBuilder.addFormDataPart(fileParamName, file);
        MultipartBody body = multipartBuilder.build();

        return new Request.Builder()
                .setHttpUrl(url)
                .post(body)
                .build();
    }

    private Request buildPostRequest(String url, Map<String, String> requestParams) {
        // Each pair is URL-encoded and later joined by getBody. Null entries are skipped, and a
        // null map gives an empty body.
        RequestBody requestBodyBuilder = new RequestBody();
        if (requestParams != null) {
            for (Map.Entry<String, String> params : requestParams.entrySet()) {
                if (params != null) {
                    requestBodyBuilder.add(params.getKey(), params.getValue());
                }
            }
        }
        return new Request.Builder()
                .setHttpUrl(url)
                .post(requestBodyBuilder)
                .build();
    }

    private Request buildGetRequest(String url, Map<String, String> requestParams) {
        return new Request.Builder()
                .setHttpUrl(url)
                .addParams(requestParams)
                .get()
                .build();
    }

    /**
     * 网络请求异常重试次数
     * @param times 次数
     */
    public void setErrorRetryTimes(int times) {
        // This changes the shared client, so it affects every later request made through this
        // singleton.
        mClient.setRetryTimes(times);
    }

    /**
     * get请求
     */
    @Deprecated
    public void doGetRequest(String url, final Map<String, String> headers,
                             final StitchCallback callback, Class... clazz) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url == null");
        }
        if (headers == null) {
            throw new IllegalArgumentException("headers == null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        // Argument checks throw before this line, so invalid input never triggers onBefore.
        // onBefore runs on the caller's thread before the request is enqueued.
        callback.onBefore();
        // The map received as headers is passed to buildGetRequest as request parameters.
        mClient.newCall(buildGetRequest(url, headers)).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception exception) {
                sendFailCallback(callback, exception);
            }

            @Override
            public void onResponse(Call call, Response response) {
                sendSuccessCallback(callback, response);
            }
        });
    }

    public void doNoMainOriginGetRequest(String url, final Map<String, String> rquestParams,
                                         final JsonCallback callback) {

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url == null");
        }
        if (rquestParams == null) {
            throw new IllegalArgumentException("headers == null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        // Unlike the other asynchronous methods, the callbacks here are not posted through the
        // Handler. They run on whichever thread delivers the enqueued result, so UI work inside
        // them needs its own switch to the main thread.
        callback.onBefore();
        mClient.newCall(buildGetRequest(url, rquestParams)).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception exception) {
                callback.onFail(getWarmExceptionForUser(exception));
                callback.onAfter();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The raw body string is handed over without parsing.
                callback.onSuccess(response.getBody());
                callback.onAfter();
            }
        });
    }

    public void doOriginGetRequest(String url, final Map<String, String> rquestParams,
                                   final JsonCallback callback) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url == null");
        }
        if (rquestParams == null) {
            throw new IllegalArgumentException("headers == null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        callback.onBefore();
        // Same GET as doNoMainOriginGetRequest, but both outcomes are posted to the main thread
        // and success delivers the raw body string.
        mClient.newCall(buildGetRequest(url, rquestParams)).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, final Exception exception) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(getWarmExceptionForUser(exception));
                        callback.onAfter();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response.getBody());
                        callback.onAfter();
                    }
                });
            }
        });
    }

    public void doOriginPostRequest(String url, Map<String, String> requestParams, final JsonCallback callback) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url == null");
        }
        if (requestParams == null) {
            throw new IllegalArgumentException("requestParams == null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        callback.onBefore();
        // Sends a form-urlencoded POST built by buildPostRequest, with results posted to the main
        // thread.
        mClient.newCall(buildPostRequest(url, requestParams)).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, final Exception exception) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(getWarmExceptionForUser(exception));
                        callback.onAfter();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response.getBody());
                        callback.onAfter();
                    }
                });
            }
        });
    }

    /**
     * 单个文件上传
     *
     * @param url 上传url
     * @param requestParams 请求列表外表
     * @param fileParamName 参数名
     * @param file 上传文件
     */
    public void doOriginFileUpload(String url, Map<String,
            String> requestParams, String fileParamName, File file, final JsonCallback callback) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url == null");
        }
        if (requestParams == null) {
            throw new IllegalArgumentException("requestParams == null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        callback.onBefore();
        // This is the asynchronous form of getFileUploadResponse. It sends the same multipart body
        // but reports the raw body or the mapped failure on the main thread instead of a
        // ResultBean.
        mClient.newCall(buildPostFileRequest(url, requestParams, fileParamName,
                file)).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, final Exception exception) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(getWarmExceptionForUser(exception));
                        callback.onAfter();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response res) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(res.getBody());
                        callback.onAfter();
                    }
                });
            }
        });
    }
}
