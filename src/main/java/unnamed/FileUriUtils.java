package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for the app's files (camera output), through the app's FileProvider.
 */
public class FileUriUtils {

    public static final String AUTHORITY = "com.galmelix.art.cms.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
