/*
 * Container subclass in which every override does nothing. Drawing, release and both bitmap
 * setters are empty, both bitmaps are reported as null, and the size is 0 by 0.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextContainer extends Container {


    /**
     * Only forwards the clone to Container's copy constructor and adds no state of its own.
     */
    public TextContainer(Container fromClone) {
        super(fromClone);
    }

    @Override
    public void draw(Canvas canvas, boolean isSaveMode) {

    }

    @Override
    public Bitmap getSource() {
        return null;
    }

    @Override
    public Bitmap getCurrent() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setBitmap(@Nullable Bitmap source, @NonNull Bitmap current) {

    }

    @Override
    public void changeSource(@NonNull Bitmap newSource) {

    }
}
