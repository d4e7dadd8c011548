/*
 * Returns the success flag of BitmapUtils2.saveBitmap unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

/** Same as BitmapUtils2.saveBitmap. */
public class BitmapUtil {
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return BitmapUtils2.saveBitmap(bitmap, path);
    }
}
