package com.galmelix.hzx.pesdk.core.network.chain.interceptor;

import com.galmelix.hzx.pesdk.core.network.Response;
import com.galmelix.hzx.pesdk.core.network.chain.InterceptorChain;

import java.io.IOException;

/**
 * One link of a call's chain; it calls chain.proceed() to pass the request on.
 */
public interface Interceptor {

    Response intercept(InterceptorChain interceptorChain) throws IOException;
}
