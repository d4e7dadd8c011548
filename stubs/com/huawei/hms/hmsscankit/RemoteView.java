// Stand-in for Huawei HMS ScanKit (not served by any registry): the view that shows the camera
// preview and decodes codes from it. No camera is rebuilt: the view shows nothing, its lifecycle
// methods have nothing to start or stop, and so no code is ever decoded here and the result callback
// is never called. Decoding a picture works through ScanUtil.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

public class RemoteView extends View {

    private OnResultCallback onResultCallback;

    private RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void pauseContinuouslyScan() {
    }

    public void resumeContinuouslyScan() {
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The area of the preview that is decoded; without a preview there is none to limit. */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        /** HmsScan scan types to look for; without a preview nothing is decoded. */
        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
