package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

public final class GlideHelper {

  // 对外公开 GlideRequestManager
  @NonNull public static GlideRequestManager getGlide(@NonNull Context context) {
    // The cast holds only while Glide hands out GlideRequestManager instances; otherwise it throws
    // ClassCastException.
    return (GlideRequestManager) com.bumptech.glide.c.t(context);
  }

}
