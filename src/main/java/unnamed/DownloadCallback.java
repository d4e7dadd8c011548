package unnamed;

/**
 * Progress of AppUpdater's APK download.
 */
public interface DownloadCallback {
    /**
     * @param progress percent, 0 to 100
     */
    void onProgress(int progress);

    void onCompleted();

    void onFailed();
}
