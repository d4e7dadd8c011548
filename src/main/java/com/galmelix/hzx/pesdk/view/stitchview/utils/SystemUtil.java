package com.galmelix.hzx.pesdk.view.stitchview.utils;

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

/**
 * Description  手机信息工具类
 */


public class SystemUtil {
    /**
     * Internal
     */
    public static final int INTERNAL_STORAGE = 0;
    /**
     * External
     */
    public static final int EXTERNAL_STORAGE = 1;

    /**
     * 获取设备厂商，如Xiaomi
     *
     * @return manufacturer
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设置序列号(SerialNumber)
     *
     * @return String
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getSerial() {
        // The else branch reads the older Build.SERIAL field. Build.getSerial() requires the
        // phone-state permission and throws SecurityException without it.
        int sdk = SystemUtil.getSDK();
        if (sdk >= 25)
            return Build.getSerial();
        else
            return Build.SERIAL;
    }

    /**
     * 获取手机本身IMEI识别码
     *
     * @param context context
     * @return String
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Returns null when there is no telephony service. getDeviceId() also requires the
        // phone-state permission.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
            return tm.getDeviceId();
        else
            return null;
    }

    /**
     * 获取手机型号
     *
     * @return String
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The RELEASE constant designates the user-visible version
     string of the platform that is currently running on the
     hardware. The value of the constant can be set in an
     instance of the Build class.
     *
     * @return String
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The SDK_INT constant designates the SDK level (to see
     the Android.constant.VERSION_CODES documentation).
     The level can be set in instances of the Build class.
     *
     * @return Int
     */
    public static int getSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Designate. BOARD is the name of the underlying hardware platform.
     *
     * @return String
     */
    public static String getBoard() {
        return Build.BOARD;
    }

    /**
     * The BRAND constant designates the mark of the product/hardware that this system is running.
     * This value can be set in instances of the Build class.
     *
     * @return String
     */
    public static String getBrand() {

        return Build.BRAND;
    }

    /**
     * Designate. DEVICE is the name of the product in the underlying hardware.
     *
     * @return String
     */
    public static String getDeviceName() {

        return Build.DEVICE;
    }

    /**
     * PRODUCT Constants designate users to know the name of the product in the Settings
     *
     * @return String
     */
    public static String getProduct() {

        return Build.PRODUCT;
    }

    /**
     * turn dip to px
     *
     * @param context context
     * @param draw    dip value
     * @return value
     */
    public static int dip2px(Context context, float draw) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (draw * scale + 0.5f);
    }

    /**
     * turn px to dip
     *
     * @param context context
     * @param px      px value
     * @return value
     */
    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 28px at density 2.75 gives 10.18 + 0.5, which becomes 10. For negative
        // input the cast truncates toward zero, so −1.2 gives 0.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context context
     * @return screen width
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context context
     * @return screen height
     */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @param type int
     * @return String
     */
    public static String getStorageInfo(Context context, int type) {
        // The path is null when reflection fails, when there is no storage service, or when
        // external storage is requested but only one volume exists.
        String path = getStoragePath(context, type);

        if (!isSDCardMount() || TextUtils.isEmpty(path)) {
            return "获取内存失败，或无内存";
        }
        File file = new File(path);
        StatFs statFs = new StatFs(file.getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        // Bytes are block count times block size, kept in long. For example, 1,000,000 blocks of
        // 4096 bytes is 4,096,000,000 bytes, which is beyond int range.
        long totalMemorySize = blockCount * blockSize;
        long freeAvailableMemorySize = statFs.getAvailableBlocksLong() * blockSize;
        return "可用/总共" + Formatter.formatFileSize(context, freeAvailableMemorySize) + "/" + Formatter.formatFileSize(context, totalMemorySize);
    }

    /**
     * Returns {available, total} in bytes, or {0, 0} where getStorageInfo would return its failure
     * text.
     */
    public static long[] getStorageLongArray(Context context, int type) {
        String path = getStoragePath(context, type);

        if (!isSDCardMount() || TextUtils.isEmpty(path)) {
            return new long[]{0, 0};
        }
        File file = new File(path);
        StatFs statFs = new StatFs(file.getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long totalMemorySize = blockCount * blockSize;
        long freeAvailableMemorySize = statFs.getAvailableBlocksLong() * blockSize;
        return new long[]{freeAvailableMemorySize, totalMemorySize};
    }

    /**
     * @param context Context
     * @param type    int
     * @return filePath
     */
    public static String getStoragePath(Context context, int type) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null)
            return null;
        try {
            Class<?> storageVolumeClazz = storageManager.getClass();
            // getVolumePaths is reached by reflection. Any failure, including a missing method,
            // denied access or an empty array, is caught and yields null.
            Method getVolumePaths = storageVolumeClazz.getMethod("getVolumePaths");
            String[] result = (String[]) getVolumePaths.invoke(storageManager);
            // The type doubles as the array index: 0 is the first volume and 1 the second. Any
            // other type returns null.
            if (type == INTERNAL_STORAGE) {
                return result[type];
            } else if (type == EXTERNAL_STORAGE) {
                if (result.length > 1) {
                    return result[type];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 如果 SDCard 存在，则返回为true，否则为false
     *
     * @return Boolean
     */
    public static boolean isSDCardMount() {
        // True only when the state string equals MEDIA_MOUNTED exactly; read-only or absent
        // storage gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static Locale[] getSupprotLanguage() {
        return Locale.getAvailableLocales();
    }

    public static String getDefaultLanguage() {
        // This is the language code only, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }
}
