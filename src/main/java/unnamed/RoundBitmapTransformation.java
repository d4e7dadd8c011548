/*
 * Rounds each corner of a loaded image by the same fixed pixel radius, as a Glide transformation.
 * The radius is the instance's only state, and equals, hashCode and updateDiskCacheKey all include
 * it. Two instances with equal radii therefore share Glide's memory and disk cache entries, while
 * different radii get separate ones.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the four corners of the image with the given radius in pixels.
 */
public class RoundBitmapTransformation extends BitmapTransformation {
    /**
     * Feeds both hashCode and the disk cache key; changing it makes earlier disk-cache entries
     * unreachable.
     */
    private static final String ID = "unnamed.RoundBitmapTransformation";

    private final float radius;

    public RoundBitmapTransformation(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The target size is ignored: the bitmap keeps its size and only its four corners are
        // clipped.
        return TransformationUtils.roundedCorners(pool, toTransform, radius, radius, radius, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Compared with ==, so 8f and 8.0f match and share cache entries.
        return o instanceof RoundBitmapTransformation && ((RoundBitmapTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // For example, radius 8f gives ID.hashCode() * 31 + Float.floatToIntBits(8f).
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Four bytes of the float (ByteBuffer's default big-endian order), so each radius gets its
        // own disk key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
