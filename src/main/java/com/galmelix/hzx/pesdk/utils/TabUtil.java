package com.galmelix.hzx.pesdk.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout helpers.
 */
public class TabUtil {

    /** Gives every tab view a side margin of margin pixels, so the indicator is that much narrower. */
    public static void setTabWidth(final TabLayout tabLayout, final int margin) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tab.setLayoutParams(params);
                }
                tabLayout.invalidate();
            }
        });
    }
}
