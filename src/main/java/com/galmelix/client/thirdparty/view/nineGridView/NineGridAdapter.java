package com.galmelix.client.thirdparty.view.nineGridView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * @Title: NineGridAdapter.java
 * @Description: 定义加载图片接口
 */

public abstract class NineGridAdapter<T> {

    /**
     * 设置ImageView显示图片
     * @param context 上下文
     * @param imageView 装载的ImageView
     * @param t 当前ImageView对应的图片addr
     */
    protected abstract void displayImage(Context context, ImageView imageView, T t);

    /**
     * 设置ImageView显示 位于Position的图片
     * @param context 上下文
     * @param imageView 装载的ImageView
     * @param mPosition 当前ImageView位于图片组的 位 置
     * @param list 图片地址组
     */
    protected abstract void displayImages(Context context, ImageView imageView, int mPosition, List<T> list);
    /**
     * 返回ImageView铺满parent
     * @param context 上下文
     * @return ImageView
     */
    protected abstract ImageView createImageView(Context context);
    
}
