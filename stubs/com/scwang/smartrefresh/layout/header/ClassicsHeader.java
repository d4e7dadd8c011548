// Stand-in for SmartRefreshLayout 1.x (not served by any registry; only the 2.x kernel is):
// the 1.x classic header over the 2.x one.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
