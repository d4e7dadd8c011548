/*
 * Keeps one lazily built disk cache per folder and a single cookie jar that is shared by every
 * caller of httpConfig(). The cache getters are synchronized on the class, so concurrent first
 * calls still create only one Cache for each folder. Both getters need CommonApplication to be
 * running, since they read its cache directory. Cookies live only in memory and are lost when the
 * process ends.
 */
package unnamed;

import com.task.force.commonacc.sdk.CommonApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * HTTP caches and cookies of the OkHttp clients: cookies are kept in memory per host; the
 * default cache and the per-user cache are folders in the app's cache directory.
 */
public final class CacheManager {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the size bound OkHttp applies to each cache folder.
     */
    private static final long CACHE_SIZE = 10L * 1024 * 1024;
    private static final HttpConfig HTTP_CONFIG = new HttpConfig();
    private static Cache defaultCache;
    private static Cache userCache;

    private CacheManager() {
    }

    public static HttpConfig httpConfig() {
        return HTTP_CONFIG;
    }

    public static synchronized Cache defaultCache() {
        if (defaultCache == null) {
            defaultCache = new Cache(new File(CommonApplication.getInstance().getCacheDir(), "http"), CACHE_SIZE);
        }
        return defaultCache;
    }

    public static synchronized Cache userCache() {
        if (userCache == null) {
            userCache = new Cache(new File(CommonApplication.getInstance().getCacheDir(), "http_user"), CACHE_SIZE);
        }
        return userCache;
    }

    public static class HttpConfig {
        private final CookieJar cookieJar = new CookieJar() {
            private final Map<String, List<Cookie>> cookies = new HashMap<>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                // New cookies win. An old cookie is kept only if no incoming cookie has the same
                // name, domain and path. For example, stored a=1 and b=2 plus incoming b=3 gives
                // a=1 and b=3.
                List<Cookie> merged = new ArrayList<>();
                List<Cookie> old = cookies.get(url.host());
                if (old != null) {
                    for (Cookie o : old) {
                        boolean replaced = false;
                        for (Cookie n : list) {
                            if (n.name().equals(o.name()) && n.domain().equals(o.domain())
                                    && n.path().equals(o.path())) {
                                replaced = true;
                                break;
                            }
                        }
                        if (!replaced) {
                            merged.add(o);
                        }
                    }
                }
                merged.addAll(list);
                // Cookies are keyed by the exact host, so a cookie saved for one host is not sent
                // to its subdomains.
                cookies.put(url.host(), merged);
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> list = cookies.get(url.host());
                return list == null ? new ArrayList<>() : list;
            }
        };

        public CookieJar cookieJar() {
            return cookieJar;
        }
    }
}
