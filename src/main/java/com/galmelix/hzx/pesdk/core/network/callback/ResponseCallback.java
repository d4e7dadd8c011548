package com.galmelix.hzx.pesdk.core.network.callback;

import com.galmelix.hzx.pesdk.core.network.Call;
import com.galmelix.hzx.pesdk.core.network.Response;

/**
 * Result of an asynchronous call, delivered on the dispatcher's thread.
 */
public interface ResponseCallback {

    void onFailure(Call call, Exception exception);

    void onResponse(Call call, Response response);
}
