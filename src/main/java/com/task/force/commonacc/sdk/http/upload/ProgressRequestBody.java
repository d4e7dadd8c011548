package com.task.force.commonacc.sdk.http.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps another body so every byte it writes passes through a CountingSink that reports progress.
 */
public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    UploadProgressListener listener;

    private Sink wrapSink(Sink sink) {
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
    public void writeTo(BufferedSink sink) throws IOException {
        if (bufferedSink == null) {
            // Built once on the first write and reused by any later writeTo call.
            bufferedSink = Okio.buffer(wrapSink(sink));
        }
        requestBody.writeTo(bufferedSink);
        // Flush so buffered bytes reach the counting sink before writeTo returns.
        bufferedSink.flush();
    }
}
