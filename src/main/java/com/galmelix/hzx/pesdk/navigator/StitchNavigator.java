/*
 * Singleton entry point that opens the stitch screen through NavigatorHelper. Callers chain
 * config, listen and load, each of which returns the shared instance, and then call navigate. load
 * stores the picture paths in StitchMemory and raises a flag. navigate refuses to run without that
 * flag and clears it after showing the component, so every launch needs its own load call first.
 */
package com.galmelix.hzx.pesdk.navigator;

import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.callback.PEStitchResultCallback;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.navigator.model.PEOption;

import java.util.ArrayList;

public class StitchNavigator {
    /**
     * Shared instance, created lazily by either get or getInstance; both methods hand back this
     * same object.
     */
    private static StitchNavigator mNavigator = null;

    /**
     * Raised by load and cleared by navigate, so a second navigate without a new load throws.
     */
    private boolean isLoadSrc = false;

    private StitchNavigator() {

    }

    /**
     * Returns the shared instance without the SDK-init and bound-host checks that getInstance
     * performs.
     */
    public static StitchNavigator get() {
        if (mNavigator == null) {
            mNavigator = new StitchNavigator();
        }
        return mNavigator;
    }

    public static StitchNavigator getInstance() {
        // Fails with RuntimeException when the SDK is not initialised, before the host check or
        // any instance is created.
        if (!PESdk.isInit()) {
            throw new RuntimeException("Call Error : Before use StitchNavigator , you must init StitchSdk in your application");
        }

        // Fails with IllegalArgumentException when NavigatorHelper has no host bound, even if an
        // instance already exists.
        if (!NavigatorHelper.getInstance().isHostReady()) {
            throw new IllegalArgumentException("You must bind Activity first.");
        }
        if (mNavigator == null) {
            mNavigator = new StitchNavigator();
        }

        return mNavigator;
    }

    public void changePicture(boolean isAdd, String picPath) {
        // Goes straight to NavigatorHelper and neither reads nor changes the load flag.
        NavigatorHelper.getInstance().changeStitchPicture(isAdd, picPath);
    }

    /**
     * 设置UI
     */
    public StitchNavigator config(PEOption option) {
        NavigatorHelper.getInstance().config(option);
        // Returns the static instance rather than this; the constructor is private and only the
        // two factories create it, so chaining works on the same object.
        return mNavigator;
    }

    public StitchNavigator listen(@Nullable PEStitchResultCallback callback) {
        // A null callback is passed on to NavigatorHelper as is.
        NavigatorHelper.getInstance().holdCallback(callback);
        return mNavigator;
    }

    public StitchNavigator load(ArrayList<String> paths) {
        // A null or empty list is rejected here, so navigate never runs with no source pictures.
        if (paths == null || paths.isEmpty()) {
            throw new IllegalArgumentException("paths is null or path size == 0");
        }
        PELog.e("传入图片资源数量为：" + paths.size());
        // StitchMemory holds the paths that the stitch component works on after navigate.
        StitchMemory.saveBitmapPaths(paths);
        this.isLoadSrc = true;
        return mNavigator;
    }

    public void navigate() {
        if (!isLoadSrc) {
            throw new RuntimeException("You should call #load method to input source path list");
        }
        NavigatorHelper.getInstance().showStitchComponent();
        // Cleared only after showStitchComponent returns; if that call throws, the flag stays set.
        isLoadSrc = false;
    }

}
