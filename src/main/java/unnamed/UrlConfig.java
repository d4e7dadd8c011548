package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.task.force.commonacc.sdk.CommonApplication;

/**
 * Where the CMS server is. The address is a setting, never fixed in code: the system property
 * "cms.baseUrl" when it is set (tests and the start example point it at the stand-in server),
 * otherwise the manifest meta-data CMS_BASE_URL.
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() {
        String url = System.getProperty("cms.baseUrl");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        CommonApplication app = CommonApplication.getInstance();
        if (app == null) {
            return "";
        }
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null || meta.get("CMS_BASE_URL") == null ? "" : String.valueOf(meta.get("CMS_BASE_URL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
