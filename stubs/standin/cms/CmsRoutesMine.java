package standin.cms;

import java.util.Map;

import static standin.cms.CmsData.map;

/**
 * The "mine" tab and the app update check: profile, messages, feedback, head photo, password,
 * phone, account cancel; answers from CmsData.
 */
final class CmsRoutesMine {
    private CmsRoutesMine() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        // The newest release when it is newer than the caller's version, else an empty url.
        s.secured("cms/app/update", call -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> latest = (Map<String, Object>) d.releases.get("app");
            if (newer((String) latest.get("versionName"), call.q("versionName"))) {
                return latest;
            }
            return map("url", "", "force", "0", "versionName", call.q("versionName"));
        });
    }

    /** Whether version a ("1.10.2") is later than b; a missing part counts as 0. */
    static boolean newer(String a, String b) {
        if (a == null || a.isEmpty()) {
            return false;
        }
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
