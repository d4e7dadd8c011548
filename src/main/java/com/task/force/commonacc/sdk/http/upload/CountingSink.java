/*
 * Okio sink wrapper used by ProgressRequestBody. Each write passes its bytes to the delegate and
 * adds them to a running total. ProgressConsumer then reports that total and the body's length on
 * the Android main thread.
 */
package com.task.force.commonacc.sdk.http.upload;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class CountingSink extends ForwardingSink {

    final ProgressRequestBody body;
    long bytesWritten = 0;
    long contentLength = 0;

    CountingSink(ProgressRequestBody body, Sink delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is read on the first write only, but a zero result is read again on each
        // later write.
        if (contentLength == 0) {
            contentLength = body.contentLength();
        }
        // Running total; each write then posts one progress event through AndroidSchedulers.mainThread().
        bytesWritten += byteCount;
        //广播进度
        Observable.just(bytesWritten)
                .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ProgressConsumer(this));
    }
}
