// Stand-in for SmartRefreshLayout 1.x (not served by any registry; only the 2.x kernel is):
// the 1.x layout as a thin subclass of the 2.x one, which does all the work.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import kotlin.jvm.functions.Function2;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * The global creators take the app's Kotlin lambdas as function types: a lambda then needs no SAM
     * conversion, so Kotlin picks these over the inherited 2.x setters. The 2.x kernel hands the
     * creators itself, which is a 1.x layout.
     */
    public static void setDefaultRefreshHeaderCreator(
            @NonNull Function2<? super Context, ? super RefreshLayout, ? extends RefreshHeader> creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> creator.invoke(context, (RefreshLayout) layout));
    }

    public static void setDefaultRefreshFooterCreator(
            @NonNull Function2<? super Context, ? super RefreshLayout, ? extends RefreshFooter> creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> creator.invoke(context, (RefreshLayout) layout));
    }
}
