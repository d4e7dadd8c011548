package unnamed;

/** Time-stamped ".jpg" file name (same as ImageUtils.createImageFileName). */
public class PhotoNameUtil {
    public static String createName() {
        return ImageUtils.createImageFileName();
    }
}
