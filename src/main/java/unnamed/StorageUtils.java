package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's own storage (external files dir, or internal files dir when there is no
 * external storage). init must run first (CmsApplication.onCreate): the getters use that
 * application context, because some callers ask from field initialisers, before their activity
 * has a base context. Directory getters create the folder and end with a separator.
 */
public class StorageUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Downloaded update packages; no trailing separator. */
    public static String getDownloadDir() {
        return dir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /** Temporary copies (crop sources and results). */
    public static String getCachePath(Context context) {
        File cache = appContext.getExternalCacheDir();
        if (cache == null) {
            cache = appContext.getCacheDir();
        }
        cache.mkdirs();
        return cache.getPath() + File.separator;
    }

    /** Head photos taken with the camera. */
    public static String getImageDirPath(Context context) {
        return dir(Environment.DIRECTORY_PICTURES).getPath() + File.separator;
    }

    /** Camera shots and re-encoded picks of the picture picker. */
    public static String getPhotoDir(Context context) {
        return dir(Environment.DIRECTORY_DCIM).getPath() + File.separator;
    }

    /** Cropped pictures. */
    public static String getSaveDir(Context context) {
        return dir("crop").getPath() + File.separator;
    }

    public static String newFileName() {
        return ImageUtils.createImageFileName();
    }

    private static File dir(String name) {
        File root = appContext.getExternalFilesDir(null);
        if (root == null) {
            root = appContext.getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
