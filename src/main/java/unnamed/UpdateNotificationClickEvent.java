package unnamed;

/**
 * EventBus event posted when the update notification (download failed, tap to retry) is tapped.
 */
public class UpdateNotificationClickEvent {
}
