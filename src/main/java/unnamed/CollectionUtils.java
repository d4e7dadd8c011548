package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe collection and text checks, and the media-path checks of the picture picker.
 */
public class CollectionUtils {

    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "mkv", "3gp", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts");
    // Still images the crop and edit screens can decode and re-encode.
    private static final List<String> IMAGE_EXTENSIONS =
            Arrays.asList("jpg", "jpeg", "png", "bmp", "webp");

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean isVideo(String path) {
        return VIDEO_EXTENSIONS.contains(extension(path));
    }

    /** A path that is not a supported still image (e.g. gif, heic, or no extension). */
    public static boolean isUnsupported(String path) {
        return !IMAGE_EXTENSIONS.contains(extension(path));
    }

    /** A copy of a list of Serializable items made by serialising and reading it back. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> source) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(source);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (List<T>) in.readObject();
        }
    }

    private static String extension(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
