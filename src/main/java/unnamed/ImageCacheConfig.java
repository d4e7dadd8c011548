package unnamed;

/**
 * Sizes for Glide's in-memory caches (GlideConfigModule).
 */
public final class ImageCacheConfig {
    /**
     * Bytes for the memory cache, and again for the bitmap pool: an eighth of the heap limit.
     */
    public static final long MEMORY_CACHE_SIZE = Runtime.getRuntime().maxMemory() / 8;

    private ImageCacheConfig() {
    }
}
