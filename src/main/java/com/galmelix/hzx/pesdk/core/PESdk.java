/*
 * Entry point: init checks the token, rejects a null context, creates the single PESdk instance,
 * stores the base URL and attaches PEHelper, which in turn starts PEApplication. isInit becomes
 * true only after all of these steps have returned.
 */
package com.galmelix.hzx.pesdk.core;

import android.content.Context;

import com.galmelix.hzx.pesdk.core.exception.PEIllegalArgumentException;
import com.galmelix.hzx.pesdk.core.exception.PEVerificationException;

public class PESdk {

    /**
     * Replaced by the baseUrl argument on every init call.
     */
    public static String BASE_URL = "https://sdk-server.example/";
    private static boolean isInit;
    private static PESdk mPESdk;

    private PESdk() {
    }

    public static PESdk init(Context context, String baseUrl, String token) {

        if (isValid(token)) {

            if (null == context) {

                throw new PEIllegalArgumentException("Context can not be null");

            } else {

                // Later calls reuse the first instance but still overwrite BASE_URL and attach
                // PEHelper again.
                if (null == mPESdk) {

                    synchronized (PESdk.class) {

                        if (null == mPESdk) {

                            mPESdk = new PESdk();
                        }
                    }
                }
            }
        } else {

            throw new PEVerificationException();
        }

        // 对Url进行赋值
        BASE_URL = baseUrl;

        // 初始化帮助类
        PEHelper.help().attachContext(context);

        // Reached only after attachContext returns, so an exception there leaves isInit false.
        isInit = true;

        return mPESdk;
    }

    public static boolean isInit() {
        return isInit;
    }

    private static boolean isValid(String clientId) {
        return checkValid(clientId);
    }

    /**
     * 校验参数的有效性，目前始终通过。
     *
     * @return 验证是否通过。
     */
    private static boolean checkValid(String clientId) {
        return true;
    }
}
