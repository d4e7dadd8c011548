package unnamed;

/**
 * What AppUpdater needs to offer, download and install an app update.
 */
public class UpdateInfo {
    private String apkUrl;
    private String appName;
    private String versionName;
    private boolean forceUpgrade;
    private String changeLog;
    private String updateTips;
    private String backgroundImage;
    private String buttonBackgroundImage;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    /**
     * HTML shown in the update dialog.
     */
    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * Title line of the update dialog.
     */
    public String getUpdateTips() {
        return updateTips;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    /**
     * Image url for the top of the update dialog; empty keeps the plain top.
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Image url for the bottom of the update dialog; empty shows none.
     */
    public String getButtonBackgroundImage() {
        return buttonBackgroundImage;
    }

    public void setButtonBackgroundImage(String buttonBackgroundImage) {
        this.buttonBackgroundImage = buttonBackgroundImage;
    }
}
