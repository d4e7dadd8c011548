/*
 * Ends the interceptor chain without calling proceed: it sends the request over the chain's
 * connection and parses the raw HTTP response. It reads the status line, then the headers, then
 * the body through one HttpCodec on the returned stream, and takes the body by Content-Length or
 * chunked encoding. It then refreshes the connection's last-use time and wraps the status, length,
 * headers, processed body and keep-alive flag in a Response.
 */
package com.galmelix.hzx.pesdk.core.network.chain.interceptor;

import com.galmelix.hzx.pesdk.core.network.HttpCodec;
import com.galmelix.hzx.pesdk.core.network.HttpConnection;
import com.galmelix.hzx.pesdk.core.network.Response;
import com.galmelix.hzx.pesdk.core.network.chain.InterceptorChain;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.utils.PEStringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

public class CallServerInterceptor implements Interceptor {

    @Override
    public Response intercept(InterceptorChain interceptorChain) throws IOException {
        HttpConnection connection = interceptorChain.connection();
        HttpCodec codec = new HttpCodec();
        // The reads below must keep this order, status line then headers then body, because each
        // one consumes the same stream.
        InputStream in = connection.call(codec);

        String statusLine = codec.readLine(in);
        Map<String, String> headers = codec.readHeaders(in);
        // -1 stands for "no Content-Length" and is passed unchanged into the Response.
        int contentLength = -1;
        boolean chunked = false;

        if (headers.containsKey("Content-Length")) {
            contentLength = Integer.valueOf(headers.get("Content-Length"));
        }

        if (headers.containsKey("Transfer-Encoding")) {
            chunked = headers.get("Transfer-Encoding").equalsIgnoreCase("chunked");
        }

        String body = null;
        // Content-Length takes precedence over chunked. If neither applies, for example
        // Content-Length 0 with no chunked header, body stays null.
        if (contentLength > 0) {
            byte[] bytes = codec.readBytes(in, contentLength);
            body = new String(bytes, "UTF-8");
        } else if (chunked) {
            body = codec.readChunked(in, contentLength);
        }
        // The Response stores the output of getNoFactorString, not the raw body, and that same
        // output is logged.
        String utf8NoFactorString = PEStringUtil.getNoFactorString(body);
        PELog.i(utf8NoFactorString);

        String[] statusLineSlices = statusLine.split(" ");

        boolean keepAlive = false;
        // keepAlive is true only when the Connection header equals "Keep-Alive" ignoring case, and
        // a missing header means false.
        if (headers.containsKey("Connection")) {
            keepAlive = headers.get("Connection").equalsIgnoreCase("Keep-Alive");
        }
        connection.updateLastUseTime();

        int status = 0;
        PELog.e("请求码：" + Arrays.toString(statusLineSlices));
        try {
            // A status line "HTTP/1.1 200 OK" splits into ["HTTP/1.1", "200", "OK"], which gives
            // 200. A line with no second token, or a non-numeric one, leaves status at 0 instead
            // of failing the call.
            status = Integer.valueOf(statusLineSlices[1]);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return new Response(status, contentLength, headers, utf8NoFactorString, keepAlive);
    }
}
