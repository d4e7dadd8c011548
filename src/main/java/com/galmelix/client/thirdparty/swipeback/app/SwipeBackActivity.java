/*
 * Wrapping waits for onPostCreate because attachToActivity moves whatever is the decor view's
 * first child at that moment, and that child must already hold the content the subclass set in its
 * onCreate.
 */
package com.galmelix.client.thirdparty.swipeback.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galmelix.client.thirdparty.swipeback.SwipeBackLayout;

/**
 * 支持从左边缘侧滑关闭的 Activity 基类。侧滑布局在 onCreate 中创建（子类在 super.onCreate 之后即可
 * 通过 getSwipeBackLayout 设置），在 onPostCreate 中包到内容外面；默认不跟踪任何边缘。
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    /**
     * Null until onCreate has run.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
