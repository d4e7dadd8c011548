package unnamed;

/**
 * An answer that could not be read as the expected JSON.
 */
public class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }
}
