/*
 * Main-thread consumer that passes a CountingSink's byte total and content length to the body's
 * UploadProgressListener, which must not be null.
 */
package com.task.force.commonacc.sdk.http.upload;

import io.reactivex.functions.Consumer;

class ProgressConsumer implements Consumer<Long> {

    final CountingSink countingSink;

    ProgressConsumer(CountingSink countingSink) {
        this.countingSink = countingSink;
    }

    @Override
    public void accept(Long value) throws Exception {
        countingSink.body.listener.onProgress(countingSink.bytesWritten, countingSink.contentLength);
    }
}
