package unnamed;

/**
 * An EventBus message identified by its tag (e.g. "logout").
 */
public class MessageEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
