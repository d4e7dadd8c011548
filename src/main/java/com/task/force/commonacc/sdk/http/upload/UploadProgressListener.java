/*
 * Callback given the bytes written so far and the request body's total length.
 */
package com.task.force.commonacc.sdk.http.upload;

public interface UploadProgressListener {

    void onProgress(long currentBytesCount, long totalBytesCount);
}
