/*
 * Resolves an image URL to a Bitmap through three tiers: an LruCache measured in kilobytes, a file
 * in the app cache directory, and an HTTP download written to that file. bindBitmap checks memory
 * on the calling thread, then runs loadBitmap on a three-thread pool and posts the result back,
 * using the view's tag to drop results for views rebound meanwhile. Memory entries are keyed per
 * requested size, while one disk file serves every size. downloadBitmap is a separate fetch that
 * uses no cache.
 */
package com.galmelix.hzx.pesdk.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.galmelix.hzx.pesdk.core.utils.PELog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads network images through a memory cache (an eighth of the heap) and a disk cache
 * (cache dir "pe_image", one file per URL named by hashKeyFromUri). build() returns the one
 * shared loader.
 */
public class ImageLoader {

    /**
     * Timeout for connecting and for reading, each 15 seconds, in milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Created from the first context passed to build; only that context's application cache
     * directory is kept, not the context itself.
     */
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final File diskDir;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        // Budget in kilobytes: e.g. a 256 MB max heap gives 262144 KB / 8 = 32768 KB, and sizeOf
        // reports each bitmap in KB so the units match.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        diskDir = new File(context.getApplicationContext().getCacheDir(), "pe_image");
        // The result is ignored; if the directory cannot be created, writing the temp file throws,
        // download returns false and loadBitmap returns null.
        diskDir.mkdirs();
    }

    /**
     * synchronized so that concurrent first calls cannot create two loaders.
     */
    public static synchronized ImageLoader build(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /** Loads the image off the main thread and shows it, unless the view was bound to another URL meanwhile. */
    public void bindBitmap(final String url, final ImageView imageView) {
        // The tag is set before the early return, so a pending load for an earlier URL is dropped
        // even when this call is a cache hit.
        imageView.setTag(url);
        // Sizes are read now; a view not yet laid out reports 0, which means a full-size decode
        // cached under a separate 0x0 key.
        final int width = imageView.getWidth();
        final int height = imageView.getHeight();
        Bitmap cached = memoryCache.get(memoryKey(hashKeyFromUri(url), width, height));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url, width, height);
                // A failed load leaves the view's current image as it is.
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Compared with the tag when the result arrives, so a view rebound to
                            // another URL keeps its newer image.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Synchronous (not on the main thread): memory, then disk, then network (stored on disk).
     * reqWidth/reqHeight of 0 decode at full size; otherwise the image is subsampled to about that size.
     */
    public Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
        if (url == null) {
            return null;
        }
        String key = hashKeyFromUri(url);
        String memKey = memoryKey(key, reqWidth, reqHeight);
        Bitmap bitmap = memoryCache.get(memKey);
        if (bitmap != null) {
            return bitmap;
        }
        File file = new File(diskDir, key);
        // An existing file is used as is; a failed download returns null and leaves the memory
        // cache unchanged.
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        bitmap = decode(file.getPath(), reqWidth, reqHeight);
        if (bitmap != null) {
            // Only successful decodes are cached; the disk file stays even when decoding fails.
            memoryCache.put(memKey, bitmap);
        }
        return bitmap;
    }

    private static String memoryKey(String key, int reqWidth, int reqHeight) {
        // E.g. a 300 x 200 request gives "<md5>_300x200", so the same URL at another size is
        // decoded again from the disk file.
        return key + "_" + reqWidth + "x" + reqHeight;
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    /** Fetches and decodes the image at url (no cache); null on any failure. */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                // decodeStream returns null if the bytes are not an image; the stream closes
                // before the finally block disconnects.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            PELog.e("download failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** MD5 of the URL in hex, used as cache key and file name. */
    public static String hashKeyFromUri(String url) {
        try {
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
            // name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Fallback key from String.hashCode in decimal, which may be negative; it still works
            // as a file name.
            return String.valueOf(url.hashCode());
        }
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        // The temp name includes the thread id, so two pool threads fetching the same URL write
        // separate files.
        File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The file is published by rename rather than written in place, so a reader never
            // opens a half-written target.
            if (temp.renameTo(target)) {
                return true;
            }
            temp.delete();
            // If the rename fails, success is judged by whether the target now exists, for example
            // because another thread placed it first.
            return target.exists();
        } catch (IOException e) {
            PELog.e("download failed: " + url, e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Unless both requested sizes are positive, the file is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The sample doubles while halving still leaves both sides at or above the request:
            // e.g. 4000 x 3000 for 900 x 600 goes to 2, then 4, and stops because 500 < 900, so
            // the image decodes at 1000 x 750.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
