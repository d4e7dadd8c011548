package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

public final class GlideHelper {

  private static GlideRequestManager requestManager;

  // 对外公开 GlideRequestManager
  @NonNull public static synchronized GlideRequestManager getGlide(@NonNull Context context) {
    // No annotation processor runs, so Glide never hands out GlideRequestManager instances: one is
    // built here for the application, as the generated request manager factory would, on a Glide
    // set up with GlideConfigModule's options (only if Glide was not started before) and
    // components.
    if (requestManager == null) {
      Context appContext = context.getApplicationContext();
      GlideConfigModule module = new GlideConfigModule();
      if (!Glide.isInitialized()) {
        GlideBuilder builder = new GlideBuilder();
        module.applyOptions(appContext, builder);
        Glide.init(appContext, builder);
      }
      Glide glide = Glide.get(appContext);
      module.registerComponents(appContext, glide, glide.getRegistry());
      // Application scope: started at once and never stopped, with no child request managers.
      Lifecycle lifecycle = new Lifecycle() {
        @Override public void addListener(@NonNull LifecycleListener listener) {
          listener.onStart();
        }

        @Override public void removeListener(@NonNull LifecycleListener listener) {
        }
      };
      RequestManagerTreeNode treeNode = new RequestManagerTreeNode() {
        @NonNull @Override public Set<RequestManager> getDescendants() {
          return Collections.emptySet();
        }
      };
      requestManager = new GlideRequestManager(glide, lifecycle, treeNode, appContext);
    }
    return requestManager;
  }

}
