/*
 * Encodes Glide BitmapDrawable resources by handing their bitmap to a wrapped Bitmap encoder,
 * which also decides the encode strategy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import java.io.File;

public class BitmapDrawableEncoder implements com.bumptech.glide.load.ResourceEncoder<BitmapDrawable> {
    private final BitmapPool bitmapPool;
    private final com.bumptech.glide.load.ResourceEncoder<Bitmap> bitmapEncoder;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, com.bumptech.glide.load.ResourceEncoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }

    @NonNull
    @Override
    public com.bumptech.glide.load.EncodeStrategy getEncodeStrategy(@NonNull com.bumptech.glide.load.Options options) {
        return bitmapEncoder.getEncodeStrategy(options);
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> data, @NonNull File file, @NonNull com.bumptech.glide.load.Options options) {
        // The drawable's bitmap is wrapped in a BitmapResource tied to the pool so the bitmap
        // encoder can take it; file and options pass through unchanged.
        return bitmapEncoder.encode(new BitmapResource(data.get().getBitmap(), bitmapPool), file, options);
    }
}
