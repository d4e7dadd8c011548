/*
 * Forwards one call; the provider authority and any failure come from FileUriUtils.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Same as FileUriUtils.getUriForFile. */
public class FileUriUtil {
    public static Uri getUri(Context context, File file) {
        return FileUriUtils.getUriForFile(context, file);
    }
}
