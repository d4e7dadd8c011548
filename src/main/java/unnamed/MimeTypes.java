/*
 * Holds the MIME type strings the pickers use, and sorts a type into image or video by its
 * top-level part.
 */
package unnamed;

/** MIME types of the media the album pickers query. */
public class MimeTypes {
    public static final String JPEG = "image/jpeg";
    public static final String PNG = "image/png";
    public static final String GIF = "image/gif";
    public static final String BMP = "image/x-ms-bmp";
    public static final String HEIC = "image/heic";
    public static final String MP4 = "video/mp4";
    public static final String MKV = "video/x-matroska";

    public static boolean isImage(String mimeType) {
        // Only the prefix counts, so unlisted types such as image/webp pass too; null gives false.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
