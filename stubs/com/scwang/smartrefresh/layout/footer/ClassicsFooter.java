// Stand-in for SmartRefreshLayout 1.x (not served by any registry; only the 2.x kernel is):
// the 1.x classic footer over the 2.x one, with the short names the app's code calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    /** setFinishDuration: how long (ms) the finished state stays shown. */
    public ClassicsFooter u(int delay) {
        setFinishDuration(delay);
        return this;
    }

    /** setDrawableSize: arrow and progress icon size, in dp. */
    public ClassicsFooter t(float dp) {
        setDrawableSize(dp);
        return this;
    }
}
