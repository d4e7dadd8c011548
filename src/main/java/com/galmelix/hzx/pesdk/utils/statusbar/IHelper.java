/*
 * Common contract for the per-vendor status bar helpers; each returns whether the change was
 * applied.
 */
package com.galmelix.hzx.pesdk.utils.statusbar;

import android.app.Activity;

public interface IHelper {

    boolean setStatusBarLightMode(Activity activity, boolean dark);
}
