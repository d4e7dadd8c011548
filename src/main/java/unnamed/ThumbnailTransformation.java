/*
 * Makes a thumbnail of exactly the size Glide asks for by calling ThumbnailUtils.extractThumbnail.
 * The class has no fields, so every instance is equal. Its hash and disk key come from ID alone,
 * and cached results are shared across all instances.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that cuts a thumbnail of the target size out of the image (scaled, then
 * centre-cropped), as ThumbnailUtils.extractThumbnail does.
 */
public class ThumbnailTransformation extends BitmapTransformation {
    /**
     * The only key material; with no fields, nothing else can tell two instances apart.
     */
    private static final String ID = "unnamed.ThumbnailTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are the target size Glide resolved; the result has exactly those
        // dimensions.
        return ThumbnailUtils.extractThumbnail(toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any instance equals any other, which matches the constant hashCode.
        return o instanceof ThumbnailTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
