/*
 * Shows an update dialog for an UpdateInfo, downloads the APK with FileDownloader into a per-app
 * folder under the download directory, and opens the system installer. checkUpdate keeps the info
 * and shows the dialog, and either download button calls startDownload. startDownload fills the
 * shared params map (APP_NAME, APK_PATH), sets forceUpgrade and picks a listener. Forced updates
 * use a non-cancelable progress dialog, while other updates show progress in one notification.
 * Both listeners' completed callbacks send message 2 to the handler, which installs at once when
 * forced or otherwise posts a tap-to-install notification.
 */
package com.common.update;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.common.R;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import unnamed.DownloadCallback;
import unnamed.NetworkUtils;
import unnamed.OtherClickEvent;
import unnamed.StorageUtils;
import unnamed.UpdateInfo;

/**
 * @Description APP自动更新
 */
public class AppUpdater {

    /**
     * One id is shared by the progress, finished and error notifications, so each notify replaces
     * the previous one and each cancel removes whichever is showing.
     */
    private static final int NOTIFICATIONID = 3;
    /**
     * Each download callback stores one of these in status; the error callbacks append the
     * exception message to it.
     */
    private static final String STARTED = "started";
    private static final String PENDING = "pending";
    private static final String CONNECTED = "connected";
    private static final String PAUSED = "paused";
    private static final String COMPLETED = "completed";
    private static final String ERROR = "error";

    /**
     * Holds "APP_NAME" and "APK_PATH", written only by startDownload; until then get returns null,
     * and new File(null) throws NullPointerException in the handler and installDownloadedApk.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Resolved once, when the class is loaded, and shared by every instance.
     */
    private static final String cacheDir = StorageUtils.getDownloadDir();
    private Context context;
    private AppUpdater.UpdateListener installListener;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Starts from the Builder default, but startDownload overwrites it from the UpdateInfo before
     * each download; the handler reads it to choose between installing and notifying.
     */
    private boolean forceUpgrade;
    private boolean showLatestToast;
    private DownloadCallback callback;
    /**
     * Created only in downloadListener.started; the progress and error callbacks and the handler
     * reuse it, so they rely on started having run first.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * These four are replaced on each showForceProgressDialog call and used only by
     * forceDownloadListener.
     */
    private View progressView;
    private Dialog forceProgressDialog;
    private ProgressBar progressBar;
    private TextView statusText;
    private SharedPreferences prefs;
    /**
     * Set by checkUpdate and reused by the retry click after a forced download fails.
     */
    private UpdateInfo pendingUpdateInfo;
    private String status = "";
    private int progress = 0;

    /*
     * 下载完成：强制升级时直接安装，否则通知栏提示安装
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs this
        // AppUpdater, so handleMessage runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 2 is handled, and both listeners' completed callbacks send exactly
            // that.
            if (msg.what == 2) {
                if (forceUpgrade) {
                    File apkFile = new File(params.get("APK_PATH"));
                    installApk(apkFile);
                } else {
                    // Turns the download notification into a finished one that disappears when
                    // tapped and opens the installer.
                    notificationBuilder
                            .setContentTitle(params.get("APP_NAME"))
                            .setContentText(context.getText(R.string.finished_install))
                            .setTicker(context.getText(R.string.download_done))
                            .setAutoCancel(true)
                            .setProgress(0, 0, true);

                    Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
                    installApkIntent.setDataAndType(Uri.parse("file://" + params.get("APK_PATH")), "application/vnd.android.package-archive");
                    PendingIntent pendIntent = PendingIntent.getActivity(context, 0, installApkIntent, 0);
                    notificationBuilder.setContentIntent(pendIntent);
                    notificationManager.notify(NOTIFICATIONID, notificationBuilder.build());
                }
            }
        }
    };
    /**
     * Returns null when context is null or the package is not found; the exception is only
     * printed.
     */
    private PackageInfo getCurrentPackageInfo() {
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 安装APK
     *
     * @param apkFile
     */
    private void installApk(File apkFile) {
        // On Android O and later the unknown-sources permission is checked first. If it is denied,
        // no installer is started and installListener.onInstallBlocked is called instead. Below O
        // the intent is always started.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            //先判断是否有安装未知来源应用的权限
            boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Intent.FLAG_GRANT_READ_URI_PERMISSION是授予目标包读Intent所包含的内容URI的权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // matches a provider in the manifest whose paths cover the APK folder.
                Uri apkUri = FileProvider.getUriForFile(context, "com.galmelix.art.cms.fileprovider", apkFile);
                // 通过Intent安装APK文件
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }else{
                if(null != installListener){
                    installListener.onInstallBlocked();
                }
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From N up to but not including O, a content URI with a read grant is used, because a
            // raw file URI can't be shared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.galmelix.client.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                // Below N a plain file URI works; NEW_TASK is needed here because the context may
                // not be an Activity.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The notification is cleared here only on this pre-O path.
            if(null != notificationManager){
                notificationManager.cancel(NOTIFICATIONID);
            }
        }

    }

    /**
     * Drives the notification for non-forced downloads: an ongoing progress notification, then an
     * install or error notification.
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            status = STARTED;

            updateStatus(status);

            //状态栏消除
            notificationManager.cancel(NOTIFICATIONID);
            // While the download runs, tapping the notification fires a PendingIntent wrapping an
            // empty Intent.
            PendingIntent pendIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            // O and later need a channel; recreating "channel_1" on each start updates its name
            // and description but keeps its existing importance. IMPORTANCE_LOW posts without
            // sound.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "channel_1";
                String description = "update";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, "update", importance);
                mChannel.setDescription(description);
                //设置开启指示灯
                mChannel.enableLights(true);
                //设置指示灯颜色
                mChannel.setLightColor(Color.BLUE);
                //关闭震动
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);

                // Ongoing makes the user unable to swipe the notification away; the bar starts at
                // 0 of 100, determinate.
                notificationBuilder = new NotificationCompat.Builder(context, id)
                        .setOngoing(true)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setTicker(context.getResources().getText(R.string.start_download) + "...")
                        .setContentIntent(pendIntent)
                        .setProgress(100, 0, false);

                notification = notificationBuilder.build();
            }else{
                // Before O the builder takes no channel id.
                notificationBuilder = new NotificationCompat.Builder(context)
                        .setOngoing(true)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setTicker(context.getResources().getText(R.string.start_download) + "...")
                        .setContentIntent(pendIntent)
                        .setProgress(100, 0, false);

                notification = notificationBuilder.build();
            }
            notificationManager.notify(NOTIFICATIONID, notification);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            status = PENDING;
            updateStatus(status);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // Percent is truncated. For example, 2,500,000 of 10,000,000 bytes gives 25, and 999
            // of 1000 gives 99. A total of 0 or less (length unknown) gives 0.
            progress = totalBytes > 0 ? (int) (soFarBytes / ((float) totalBytes) * 100) : 0;

            notificationBuilder
                    .setContentTitle(params.get("APP_NAME"))
                    .setContentText(context.getResources().getText(R.string.download_progress) + ": " + progress + "%")
                    .setProgress(100, progress, false);
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATIONID, notification);
            if (callback != null) {
                callback.onProgress(progress);
            }
            // The percent is passed on as a string, e.g. "25".
            updateStatus(progress + "");
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isResumable, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isResumable, soFarBytes, totalBytes);
            status = CONNECTED;
            updateStatus(status);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            status = PAUSED;
            updateStatus(status);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            status = COMPLETED;
            progress = 100;
            // If the handler's Looper is the thread running this callback, the message is handled
            // only after this method returns. The cancel below then runs before the handler posts
            // its install notification, so that notification stays visible.
            handler.obtainMessage(2).sendToTarget();
            if (callback != null) {
                callback.onCompleted();
            }

            //清理通知
            notificationManager.cancel(NOTIFICATIONID);

            updateStatus(status);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            // Static, so it is shared by every instance; either error callback sets it to -1, and
            // the shown code never resets it.
            lastErrorCode = -1;
            status = ERROR;
            e.printStackTrace();

            // The status text joins the constant and the message, e.g. "error" + "timeout" gives
            // "errortimeout".
            updateStatus(status + e.getMessage());
            if (callback != null) {
                callback.onFailed();
            }
            // AutoCancel false keeps the error notification after a tap, so it can be tapped
            // again.
            notificationBuilder
                    .setContentTitle(params.get("APP_NAME"))
                    .setContentText(context.getResources().getText(R.string.download_error_tips))
                    .setAutoCancel(false)
                    .setProgress(0, 0, true);

            // A tap broadcasts "updateClick" to UpdateNotificationClickReceiver, which only posts
            // an EventBus event; any retry belongs to its subscribers.
            Intent intent = new Intent(context, UpdateNotificationClickReceiver.class);
            intent.setAction("updateClick");
            // The request code is the current time in whole seconds, so errors in different
            // seconds get separate PendingIntents. Two in the same second share one, which
            // FLAG_UPDATE_CURRENT updates.
            int ccode = (int)(System.currentTimeMillis()/1000);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,ccode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATIONID, notification);
        }
    };
    /**
     * Drives the progress dialog for forced downloads. startDownload shows that dialog before
     * starting the task, so progressBar, statusText and progressView are set when these callbacks
     * run.
     */
    private FileDownloadListener forceDownloadListener = new FileDownloadSampleListener() {
        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            status = STARTED;
            updateStatus(status);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            status = PENDING;
            updateStatus(status);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);

            // Same truncated percent as the notification listener, shown on the bar and as text
            // such as "25%".
            progress = totalBytes > 0 ? (int) (soFarBytes / ((float) totalBytes) * 100) : 0;
            progressBar.setProgress(progress);
            statusText.setText(progress + "%");
            updateStatus(progress + "");
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isResumable, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isResumable, soFarBytes, totalBytes);
            status = CONNECTED;
            updateStatus(status);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            status = PAUSED;
            updateStatus(status);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            status = COMPLETED;
            progress = 100;
            progressBar.setProgress(progress);
            statusText.setText(progress + "%");
            statusText.setText(R.string.finished_install);
            // After completion the non-cancelable dialog becomes a tap-to-install surface. If the
            // user backs out of the installer, tapping the dialog opens it again.
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View v) {
                    File apkFile = new File(params.get("APK_PATH"));
                    installApk(apkFile);
                    BoeDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // forceUpgrade is true on this path, so the handler also starts installation straight
            // away.
            handler.obtainMessage(2).sendToTarget();
            if (callback != null) {
                callback.onCompleted();
            }
            updateStatus(status);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            lastErrorCode = -1;
            status = ERROR;
            e.printStackTrace();

            updateStatus(status + e.getMessage());
            // The dialog stays open and shows the error text; tapping it retries only when a
            // network is available, otherwise a toast is shown.
            statusText.setText(R.string.download_error_tips);
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Retrying calls startDownload, which builds a new progress dialog and
                        // dismisses this one if it is still showing.
                        startDownload(pendingUpdateInfo);
                    } else {
                        Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                    BoeDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    };

    /**
     * Inflates fresh views on every call and stores them in the fields the forced listener writes
     * to.
     */
    private void showForceProgressDialog() {
        progressView = View.inflate(context, R.layout.dialog_force_loading, null);
        progressBar = progressView.findViewById(R.id.progress);
        statusText = progressView.findViewById(R.id.tv);
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);//创建Dialog并设置样式主题
        // Dismissing the previous dialog keeps a retry from stacking dialogs.
        if (forceProgressDialog != null && forceProgressDialog.isShowing()) {
            forceProgressDialog.dismiss();
        }
        forceProgressDialog = dialog;
        dialog.setContentView(progressView);
        // Not cancelable, so back cannot close it during a forced update.
        dialog.setCancelable(false);
        //window参数设置
        Window window = dialog.getWindow();//得到对话框
        window.setGravity(Gravity.CENTER);//设置对话框显示位置,默认就是 Gravity.CENTER
        //获取屏幕高度宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //设置window属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the display width, e.g. 1080 px gives 864 px; the height comes from
        // the layout.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);//宽度使用手机屏幕的80%
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        dialog.show();
    }
    /**
     * The local progressView here is the info dialog's root, separate from the force-progress
     * field of the same name.
     */
    private void showUpdateDialog(UpdateInfo info) {
        View progressView = View.inflate(context, R.layout.dialog_update_info, null);
        View bottoLine = progressView.findViewById(R.id.bottom_space);
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);//创建Dialog并设置样式主题
        dialog.setContentView(progressView);
        //window参数设置
        Window window = dialog.getWindow();//得到对话框
        window.setGravity(Gravity.CENTER);//设置对话框显示位置
        //获取屏幕高度宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //设置window属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);//宽度使用手机屏幕的80%
        lp.x = 0;
        lp.y = 0;
        // This runs on every dismissal, including the dismiss() in both download handlers, not
        // only on cancel or back. For non-forced updates it then posts an OtherClickEvent tagged
        // "cancel".
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!info.isForceUpgrade()) {
                    // 自定义cancel
                    OtherClickEvent otherClickEvent = new OtherClickEvent();
                    otherClickEvent.setBaseTag("cancel");
                    EventBus.getDefault().post(otherClickEvent);
                }
            }
        });
        window.setAttributes(lp);
        dialog.show();

        ImageView topImg = progressView.findViewById(R.id.iv_top);
        View topLine = progressView.findViewById(R.id.v_top);
        // Without a background image the top spacer gets the dp_30 height; with one, Glide loads
        // it into a DrawableTarget that scales it to the view width.
        if (TextUtils.isEmpty(info.getBackgroundImage())) {
            ViewGroup.LayoutParams cParams = topLine.getLayoutParams();
            cParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_30);
            topLine.setLayoutParams(cParams);
        } else {
            com.bumptech.glide.Glide.with(progressView.getContext()).load(info.getBackgroundImage())
                    .into(new DrawableTarget(topImg));
        }

        ImageView bottomImg = progressView.findViewById(R.id.bottom_img);
        // The button background is loaded only when a URL is given; load must be called before
        // into on the shared loader.
        if (!TextUtils.isEmpty(info.getButtonBackgroundImage())) {
            BaseImageLoader imageLoader = ImageLoaderManager.getInstance(progressView.getContext());
            imageLoader.load(info.getButtonBackgroundImage());
            imageLoader.into(bottomImg);
        }
        View downLoadForce = progressView.findViewById(R.id.bt_now_download_force);
        View downLoad = progressView.findViewById(R.id.bt_now_download);
        View cancel = progressView.findViewById(R.id.bt_next_time);
        TextView versionTitle = progressView.findViewById(R.id.tv_ver_code_title);
        TextView versionDesc = progressView.findViewById(R.id.tv_ver_desc);
        versionTitle.setText(info.getUpdateTips());
        // A trailing "<br>" is appended once, and info itself is changed, e.g. "Fix bugs" becomes
        // "Fix bugs<br>", while "A<br>" stays as it is.
        if (!TextUtils.isEmpty(info.getChangeLog()) && !info.getChangeLog().endsWith("<br>")) {
            info.setChangeLog(info.getChangeLog() + "<br>");
        }
        versionDesc.setText(Html.fromHtml(info.getChangeLog()));
        // A forced update shows only the force button, hides the bottom spacer and cannot be
        // cancelled; otherwise download and "next time" are shown.
        if (info.isForceUpgrade()) {
            downLoad.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            downLoadForce.setVisibility(View.VISIBLE);
            dialog.setCancelable(false);
            bottoLine.setVisibility(View.GONE);
        } else {
            downLoad.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            downLoadForce.setVisibility(View.GONE);
            dialog.setCancelable(true);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both download buttons dismiss the dialog, run the network check and then start the
        // download with the same info.
        downLoadForce.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                new NetworkUtils(context).checkNetwork();
                startDownload(info);
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        downLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                new NetworkUtils(context).checkNetwork();
                startDownload(info);
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 检查更新，如果有更新就调用更新对话框
     */
    public void checkUpdate(UpdateInfo updateInfo) {
        // The dialog is shown only when both context and updateInfo are non-null. With no info,
        // the "latest version" toast appears if showLatestToast is set.
        SharedPreferences.Editor editor = prefs.edit();
        if (context != null && updateInfo != null ) {
            this.pendingUpdateInfo = updateInfo;
            showUpdateDialog(updateInfo);
        } else if (showLatestToast) {
            Toast.makeText(context, R.string.was_latest_version, Toast.LENGTH_LONG).show();
        }
        // The current versionCode and versionName are always saved to the "Updater" prefs, as
        // strings, e.g. 42 is stored as "42".
        editor.putString("currentVersionCode", "" + getCurrentPackageInfo().versionCode);
        editor.putString("currentVersionName", getCurrentPackageInfo().versionName);
        editor.apply();
    }

    /**
     * The file name joins app name and version name, e.g. "Demo" and "1.2" give
     * cacheDir/Demo/Demo1.2.apk.
     */
    public void startDownload(UpdateInfo info) {
        String fileName = info.getAppName() + info.getVersionName() + ".apk";
        File appDir = new File(cacheDir + File.separator + info.getAppName());
        File apkFile = new File(appDir, fileName);
        // If the canonical path leaves cacheDir, e.g. an app name containing "../", the callback
        // gets onFailed and nothing is downloaded or recorded.
        if (!isInsideDir(new File(cacheDir + File.separator), apkFile)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        params.put("APP_NAME", info.getAppName());
        // Built the same way as apkFile, so APK_PATH names the file the task writes.
        params.put("APK_PATH", cacheDir + File.separator + info.getAppName() + File.separator + fileName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Any earlier file is deleted so the download always starts from an empty file.
        if (apkFile.exists()) {
            apkFile.delete();
        }

        updateStatus(apkFile.getAbsolutePath());
        BaseDownloadTask task = FileDownloader.getImpl().create(info.getApkUrl());
        task.setPath(apkFile.getAbsolutePath());
        // Asks FileDownloader for up to 100 progress callbacks over the whole download.
        task.setCallbackProgressTimes(100);
        // It is set before the listener is chosen, and the handler reads it when the download
        // completes.
        forceUpgrade = info.isForceUpgrade();
        if (info.isForceUpgrade()) {
            // The dialog must exist before start so the forced listener's views are ready.
            showForceProgressDialog();
            task.setListener(forceDownloadListener);
        } else {
            task.setListener(downloadListener);
        }
        task.start();
    }

    /**
     * The trailing separator keeps prefix matches to real children. With base "/d/dl",
     * "/d/dl/A/a.apk" passes but "/d/dl2/a.apk" fails. An IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static int lastErrorCode;

    /**
     * Only the context and the listener can be set; forceUpgrade and showToast keep their true
     * defaults.
     */
    public static class Builder {
        private Context context;
        private String tag;
        private boolean forceUpgrade = true;
        private boolean showToast = true;
        private UpdateListener listener;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public AppUpdater build() {
            return new AppUpdater(this);
        }

    }

    /**
     * Needs a non-null context, since it is dereferenced for the prefs and the notification
     * service.
     */
    private AppUpdater(Builder builder) {
        this.context = builder.context;
        this.forceUpgrade = builder.forceUpgrade;
        this.showLatestToast = builder.showToast;
        this.installListener = builder.listener;
        prefs = this.context.getSharedPreferences("Updater", Context.MODE_PRIVATE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 安装已下载的apk
     */
    public void installDownloadedApk() {
        // Installs the file from the last startDownload; call startDownload first so APK_PATH is
        // set.
        File apkFile = new File(params.get("APK_PATH"));
        installApk(apkFile);
    }


    /**
     * Receives every status text: the constants, percent strings, the APK path, and error plus
     * message.
     */
    private void updateStatus(String status) {

    }
    /**
     * Its only callback, invoked just when Android O or later refuses unknown-source installs.
     */
    public interface UpdateListener{
        void onInstallBlocked();
    }
}
