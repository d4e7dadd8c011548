/*
 * Wraps an OkHttp RequestBody so its bytes pass through a CountingSink as they are written, which
 * reports upload progress to a listener. The length and media type come straight from the wrapped
 * body.
 */
package com.task.force.commonacc.sdk.http.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    /**
     * Package-private so that ProgressConsumer can reach it through CountingSink.
     */
    UploadProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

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
        // Built on every write, so a second write (a retry or redirect) goes to its own sink and
        // counts from zero.
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flush pushes the bytes still held in the buffer through CountingSink, so the final chunk
        // is sent and counted.
        bufferedSink.flush();
    }
}
