package unnamed;

/**
 * The server answered with an error of its own.
 */
public class ServerException extends RuntimeException {
    public ServerException(String message) {
        super(message);
    }
}
