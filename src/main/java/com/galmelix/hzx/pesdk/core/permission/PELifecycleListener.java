package com.galmelix.hzx.pesdk.core.permission;

/**
 * Lifecycle of the activity PEState is attached to; code is the activity's hash code.
 */
public interface PELifecycleListener {

    void onCreate(int code);

    void onResume(int code);

    void onPause(int code);

    void onDestroy(int code);
}
