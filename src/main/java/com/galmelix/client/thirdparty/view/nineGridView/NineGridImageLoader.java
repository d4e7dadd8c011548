package com.galmelix.client.thirdparty.view.nineGridView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * @Title: NineGridImageLoader.java
 * @Description: 定义加载图片的加载器接口
 */

public interface NineGridImageLoader<T> {

    /**
     * @param context    上下文对象
     * @param imageView  ImageView对象
     * @param position   iamgeView所在的位置（就是image为图片组中第几 1，2，3 或 1开始的前四个）
     * @param imageList  图片集合
     */
    public void loadImages(Context context,ImageView imageView,int position,List<T> imageList);
}
