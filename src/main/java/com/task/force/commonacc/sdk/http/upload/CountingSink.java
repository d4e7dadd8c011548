package com.task.force.commonacc.sdk.http.upload;

import java.io.IOException;

import unnamed.cy0;
import unnamed.hy0;
import unnamed.kc0;
import unnamed.ty0;
import unnamed.xb0;

class CountingSink extends hy0 {

    final ProgressRequestBody body;
    long bytesWritten = 0;
    long contentLength = 0;

    CountingSink(ProgressRequestBody body, ty0 delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public void write(cy0 source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // Asked lazily on the first write; a reported length of zero is asked again on every
        // write.
        if (contentLength == 0) {
            contentLength = body.contentLength();
        }
        // Running total; each write then posts one progress event through kc0.a().
        bytesWritten += byteCount;
        //广播进度
        xb0.just(bytesWritten)
                .observeOn(kc0.a())
          .subscribe(new ProgressConsumer(this));
    }
}
