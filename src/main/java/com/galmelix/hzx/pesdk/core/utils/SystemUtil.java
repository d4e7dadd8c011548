/*
 * Static helpers that read device details from Build, Locale, display metrics and the telephony
 * service, plus storage queries. getStoragePath calls StorageManager's getVolumePaths through
 * reflection and picks the internal or external volume path by index. getStorageInfo and
 * getStorageLongArray pass that path to StatFs and return available and total bytes, but only
 * while external storage is mounted.
 */
package com.galmelix.hzx.pesdk.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtil {
    /**
     * These values also serve as indexes into the volume path array: 0 is the first volume and 1
     * is the second.
     */
    public static final int INTERNAL_STORAGE = 0;
    public static final int EXTERNAL_STORAGE = 1;

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDefaultLanguage() {
        Locale defaultLocale = Locale.getDefault();
        return defaultLocale.getLanguage();
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Lint warnings are suppressed, so holding the phone-state permission that getDeviceId needs
     * is left to the caller. Returns null when the telephony service is unavailable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getDeviceId();
        }
        return null;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static int getSDK() {
        return Build.VERSION.SDK_INT;
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getSerial() {
        // On N_MR1 and later the Build.getSerial method is used; otherwise the static SERIAL field
        // is returned.
        if (getSDK() >= Build.VERSION_CODES.N_MR1) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /**
     * Sizes are read only when external storage is mounted and a path was found. Otherwise the
     * fixed failure text is returned.
     */
    public static String getStorageInfo(Context context, int position) {
        String path = getStoragePath(context, position);
        if (SystemUtil.isSDCardMount() && !TextUtils.isEmpty(path)) {
            //获取总容量
            File pathFile = new File(path);
            StatFs statFs = new StatFs(pathFile.getPath());
            long blockCount = statFs.getBlockCountLong();
            long blockSize = statFs.getBlockSizeLong();
            // Total bytes are the block count times the block size; for example, 1,000,000 blocks
            // of 4096 bytes gives 4,096,000,000 bytes.
            long totalSize = blockCount * blockSize;
            //获取可用容量
            long availBlockCount = statFs.getAvailableBlocksLong();
            long availCapacity = availBlockCount * blockSize;
            // Both sizes go through Formatter.formatFileSize, so units and number format follow
            // the context's locale.
            return "可用/总共" + Formatter.formatFileSize(context, availCapacity) + "/" + Formatter.formatFileSize(context, totalSize);
        }
        return "获取内存失败，或无内存";
    }

    /**
     * Performs the same StatFs calculation as getStorageInfo but returns raw bytes as {available,
     * total}, or {0, 0} when storage is not mounted or no path was found.
     */
    public static long[] getStorageLongArray(Context context, int position) {
        String path = getStoragePath(context, position);
        if (SystemUtil.isSDCardMount() && !TextUtils.isEmpty(path)) {
            //获取总容量
            File pathFile = new File(path);
            StatFs statFs = new StatFs(pathFile.getPath());
            long blockCount = statFs.getBlockCountLong();
            long blockSize = statFs.getBlockSizeLong();
            long totalSize = blockCount * blockSize;
            //获取可用容量
            long availBlockCount = statFs.getAvailableBlocksLong();
            long availCapacity = availBlockCount * blockSize;
            return new long[]{availCapacity, totalSize};
        }
        return new long[]{0, 0};
    }

    /**
     * Returns null in several cases: the service is missing, reflection or invocation throws (the
     * exception is printed), the position is neither constant, or the external volume is requested
     * while only one path exists. An empty path array makes the internal lookup throw inside the
     * try, which also yields null.
     */
    public static String getStoragePath(Context context, int position) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return null;
        }
        Method getVolumePathsMethod = null;
        try {
            // getVolumePaths is hidden API, so it is reached through reflection
            getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths", (Class<?>[]) null);
            String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager, (Object[]) null);
            if (position == INTERNAL_STORAGE) {
                return paths[position];
            } else if (position == EXTERNAL_STORAGE && paths.length > 1) {
                return paths[position];
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Locale[] getSupprotLanguage() {
        return Locale.getAvailableLocales();
    }

    public static boolean isSDCardMount() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
