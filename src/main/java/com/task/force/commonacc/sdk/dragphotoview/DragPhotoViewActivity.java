/*
 * Full-screen image gallery. launch packs the URL list, start position and download flag into an
 * intent. onCreate reads them and fills a ViewPager through ImagePreviewAdapter, which shares the
 * ZoomLinearLayout, and keeps an "n/total" label in step with the page. The save button checks
 * storage permission and then hands the current page's URL to DownloadService. When download is
 * turned off, the button is removed and the window is marked secure.
 */
package com.task.force.commonacc.sdk.dragphotoview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.viewpager.widget.ViewPager;

import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.task.force.commonacc.sdk.R;
import com.task.force.commonacc.sdk.dragphotoview.adapter.ImagePreviewAdapter;
import com.task.force.commonacc.sdk.dragphotoview.zoomlayout.ZoomLinearLayout;
import com.task.force.commonacc.sdk.view.ViewPagerFixed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DragPhotoViewActivity extends AppCompatActivity {

    private ImagePreviewAdapter adapter;
    private TextView pageDescView;
    private TextView saveView;
    /**
     * URLs from the launch intent; a null or empty list makes onCreate finish the activity.
     */
    private ArrayList<String> urls;
    private ViewPagerFixed viewPager;
    private ZoomLinearLayout zoomLayout;
    /**
     * Only the start page from the intent; it is not updated when the user swipes.
     */
    private int position;


    /**
     * 开始下载
     */
    private void startDownload(String url) {
        Intent intent = new Intent();
        // "url" is the extra DownloadService reads in onHandleIntent.
        intent.putExtra("url", url);
        intent.setClass(this, DownloadService.class);
        startService(intent);
    }

    private boolean unlockOrientation() {
        // Uses reflection to set the private mActivityInfo's screenOrientation to UNSPECIFIED, so
        // the activity no longer declares a fixed orientation. It returns true on success, and any
        // reflection error is logged and gives false.
        final String sMActivityInfo = "mActivityInfo";
        boolean done = false;

        try {
            Field field = Activity.class.getDeclaredField(sMActivityInfo);
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            done = true;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return done;
    }


    /**
     * Below API 23 the permission is granted at install, and from API 29 the app-specific folder
     * needs none, so downloading starts at once. Otherwise, when it is missing, this only requests
     * it (request code 7) and does not download in the same call.
     */
    private void checkStoragePermission() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
            } else {
                downloadCurrent();
            }
        } else {
            downloadCurrent();
        }
    }

    private boolean isTranslucent() {
        boolean translucent = false;

        try {
            // Reads the internal Window styleable by reflection and passes the theme's attributes
            // to the hidden ActivityInfo.isTranslucentOrFloating. Any failure is logged and leaves
            // the result false.
            Class<?> translucentStyleable = Class.forName("com.android.internal.R$styleable");
            Field field1 = translucentStyleable.getField("Window");
            Object object = field1.get(null);

            int[] styleable = (int[]) object;

            TypedArray typedArray = obtainStyledAttributes(styleable);

            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            translucent = (boolean) method.invoke(null, typedArray);
            typedArray.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return translucent;
    }

    /**
     * With ifShowDownload false, the opened screen hides the save button and sets FLAG_SECURE.
     */
    public static void launch(Context context, ArrayList<String> previewUrls, int position, boolean ifShowDownload) {
        Intent intent = new Intent(context, DragPhotoViewActivity.class);
        intent.putStringArrayListExtra("urls", previewUrls);
        intent.putExtra("pos", position);
        intent.putExtra("ifShowDownload", ifShowDownload);
        context.startActivity(intent);
    }


    private void downloadCurrent() {
        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
        // Uses the pager's current page rather than the launch position, so the image on screen is
        // the one downloaded.
        int currentPosition = viewPager.getCurrentItem();
        String url = urls.get(currentPosition);
        startDownload(url);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        // Done before super.onCreate, where Android 8.0 rejects a fixed orientation on a
        // translucent or floating activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            unlockOrientation();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The net effect is a translucent, transparent status bar drawn by the app, so the
            // image extends under it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_photoview);
        viewPager = findViewById(R.id.viewpager);
        zoomLayout = findViewById(R.id.zoomLl);
        pageDescView = findViewById(R.id.pageDescTv);
        saveView = findViewById(R.id.saveTv);

        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                DragPhotoViewActivity.this.finish();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                // Any exception from the check or from starting the download is ignored, so the
                // click is still recorded by the analytics helper.
                try {
                    //下载当前
                    checkStoragePermission();
                } catch (Exception e) {
                }
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        urls = getIntent().getStringArrayListExtra("urls");
        position = getIntent().getIntExtra("pos", 0);
        // finish does not end onCreate, so the download-flag handling below still runs for an
        // empty list.
        if (urls == null || urls.size() == 0) {
            finish();
        } else {
            StringBuffer buffer = new StringBuffer();
            // The label is 1-based: position 2 with 5 URLs shows "3/5".
            buffer.append(position + 1).append("/").append(urls.size());
            pageDescView.setText(buffer.toString());
            adapter = new ImagePreviewAdapter(this, urls, zoomLayout);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // This position parameter shadows the field, which keeps the start page.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(position + 1).append("/").append(urls.size());
                    pageDescView.setText(buffer.toString());

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Defaults to true, so the save button shows when the extra is absent.
        boolean ifShowDownload = getIntent().getBooleanExtra("ifShowDownload", true);
        if (!ifShowDownload) {
            saveView.setVisibility(View.GONE);
            // FLAG_SECURE blocks screenshots and display on non-secure screens.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0 with a translucent theme, orientation requests are dropped to avoid the
        // same platform rejection. isTranslucent runs its reflection again on every call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O &&
                isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


}
