/*
 * Entry point: with() checks that PESdk is initialised, binds the caller as host in
 * NavigatorHelper and returns a shared instance. Its edit() and stitch() return the matching
 * navigator singletons. safeRelase detaches that same host and its result callbacks.
 */
package com.galmelix.hzx.pesdk.navigator;

import androidx.annotation.NonNull;

import com.galmelix.hzx.pesdk.core.PESdk;

public final class PENavigator {

    private static PENavigator mNavigator;

    private PENavigator() {
    }

    public EditNavigator edit() {
        return EditNavigator.get();
    }

    public StitchNavigator stitch() {
        return StitchNavigator.get();
    }

    public static void safeRelase(@NonNull Object object) {
        NavigatorHelper.getInstance().unbindHostAndCallbacks(object);
    }

    /**
     * Throws RuntimeException before PESdk is initialised; the bind is ignored while another host
     * is still held.
     */
    public static PENavigator with(@NonNull Object object) {
        if (!PESdk.isInit()) {
            throw new RuntimeException("Call Error : Before use EditNavigator , you must init PESdk in your application");
        }
        if (!PESdk.isInit()) {
            throw new RuntimeException("Call Error : Before use EditNavigator , you must init PESdk in your application");
        }
        if (mNavigator == null) {
            mNavigator = new PENavigator();
        }
        NavigatorHelper.getInstance().bindHost(object);
        return mNavigator;
    }
}
