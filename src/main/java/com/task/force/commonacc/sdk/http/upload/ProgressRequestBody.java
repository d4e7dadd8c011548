package com.task.force.commonacc.sdk.http.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.dy0;
import unnamed.ny0;
import unnamed.ty0;

/**
 * Wraps another body so every byte it writes passes through a CountingSink that reports progress.
 */
public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private dy0 bufferedSink;
    UploadProgressListener listener;

    private ty0 wrapSink(ty0 sink) {
        return new CountingSink(this, sink);
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(dy0 sink) throws IOException {
        if (bufferedSink == null) {
            // Built once on the first write and reused by any later writeTo call.
            bufferedSink = ny0.c(wrapSink(sink));
        }
        requestBody.writeTo(bufferedSink);
        // Flush so buffered bytes reach the counting sink before writeTo returns.
        bufferedSink.flush();
    }
}
