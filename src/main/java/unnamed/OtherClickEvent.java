package unnamed;

/**
 * EventBus event for a click with no event of its own; baseTag names it (AppUpdater posts "cancel"
 * when an optional update is dismissed).
 */
public class OtherClickEvent {
    private String baseTag;

    public String getBaseTag() {
        return baseTag;
    }

    public void setBaseTag(String baseTag) {
        this.baseTag = baseTag;
    }
}
