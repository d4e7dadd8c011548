// Stand-in for SmartRefreshLayout 1.x (not served by any registry; only the 2.x kernel is):
// the 1.x classic footer over the 2.x one.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
