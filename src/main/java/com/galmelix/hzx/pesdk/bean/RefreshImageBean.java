package com.galmelix.hzx.pesdk.bean;

import android.graphics.Bitmap;

/**
 * EventBus event: the picture at pos (-1: every picture) has changed; bitmap is the new picture
 * when the poster has it at hand, else the receiver reloads it.
 */
public class RefreshImageBean {
    public int pos;
    public Bitmap bitmap;
}
