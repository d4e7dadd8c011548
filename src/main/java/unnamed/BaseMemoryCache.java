/*
 * Base for memory caches; the constructor only logs an error when the size limit is over 16 MB.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内存缓存基类
 */
public abstract class BaseMemoryCache extends CacheBase {

    /**
     * @param sizeLimit Maximum cache size (in bytes).
     */
    public BaseMemoryCache(int sizeLimit) {
        Collections.synchronizedList(new LinkedList<>());
        new AtomicInteger();
        // 16 * 1024 * 1024 is 16,777,216 bytes; a limit of exactly that logs nothing.
        if (sizeLimit > 16 * 1024 * 1024) {
            LogUtils2.e("You set too large memory cache size (more than %1$d Mb)", 16);
        }
    }

}
