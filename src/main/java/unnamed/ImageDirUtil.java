package unnamed;

import android.content.Context;

/** Folder for camera shots of the picture picker (same as StorageUtils.getImageDirPath). */
public class ImageDirUtil {
    public static String getImageDir(Context context) {
        return StorageUtils.getImageDirPath(context);
    }
}
