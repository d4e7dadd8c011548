// Stand-in for Huawei HMS ScanKit (not served by any registry): the view that shows the camera
// preview and decodes codes from it. No camera is rebuilt: the view shows nothing, and the host
// (a test or the start example) hands it what the camera sees through onPreviewFrame; a frame is
// decoded through ScanUtil while the view is resumed and scanning is not paused.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class RemoteView extends View {

    private OnResultCallback onResultCallback;
    private final int format;
    private boolean resumed;
    private boolean paused;

    private RemoteView(Context context, int format) {
        super(context);
        this.format = format;
    }

    /** One frame of the camera preview: a code found in it goes to the result callback. */
    public void onPreviewFrame(Bitmap frame) {
        if (!resumed || paused || onResultCallback == null) {
            return;
        }
        HmsScan[] found = ScanUtil.decodeWithBitmap(getContext(), frame,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(format).create());
        if (found.length > 0) {
            onResultCallback.onResult(found);
        }
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    public static class Builder {
        private Activity activity;
        private int format = HmsScan.ALL_SCAN_TYPE;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The area of the preview that is decoded; without a preview there is none to limit. */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        /** HmsScan scan types to look for. */
        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, format);
        }
    }
}
