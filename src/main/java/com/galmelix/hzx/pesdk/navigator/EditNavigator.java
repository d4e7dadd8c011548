/*
 * Opens the image edit screen through a chain of calls on one shared instance. config and listen
 * pass the option and the optional result callback straight to the shared NavigatorHelper. load
 * stores the paths and marks them as loaded. navigate then gives the paths to the helper to launch
 * the editor, so load must come before each navigate.
 */
package com.galmelix.hzx.pesdk.navigator;

import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.callback.PEEditResultCallback;
import com.galmelix.hzx.pesdk.navigator.model.PEOption;

import java.util.ArrayList;

public final class EditNavigator {
    /**
     * Set by load and cleared by navigate, so every navigate needs its own load call.
     */
    private boolean isLoadSrc = false;
    private ArrayList<String> paths;


    private static EditNavigator mNavigator;

    private EditNavigator() {
    }

    public static EditNavigator get() {
        if (mNavigator == null) {
            mNavigator = new EditNavigator();
        }
        return mNavigator;
    }

    public EditNavigator config(PEOption option) {
        NavigatorHelper.getInstance().config(option);
        return mNavigator;
    }

    public EditNavigator listen(@Nullable PEEditResultCallback callback) {
        NavigatorHelper.getInstance().holdCallback(callback);
        return mNavigator;
    }

    public EditNavigator load(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            throw new IllegalArgumentException("paths is null or path size == 0");
        }
        // Keeps the caller's list object itself, so changes the caller makes to it before navigate
        // are seen at launch.
        this.paths = paths;
        isLoadSrc = true;
        return mNavigator;
    }

    public void navigate() {
        if (!isLoadSrc) {
            throw new RuntimeException("You should call #load method to input source bitmap");
        }
        NavigatorHelper.getInstance().showEditComponent(paths);
        // Cleared after the hand-off, so calling navigate again without a new load throws.
        isLoadSrc = false;
    }
}
