package unnamed;

/**
 * Unchecked like its parent, so callers need not declare or catch it.
 */
public final class UnexpectedStateException extends IllegalStateException {

    private static final long serialVersionUID = 1644750035281290266L;

    /**
     * Constructor that builds a new exception with the given message
     *
     * @param s the message describing the exceptional state
     */
    public UnexpectedStateException(String s) {
        super(s);
    }
}
