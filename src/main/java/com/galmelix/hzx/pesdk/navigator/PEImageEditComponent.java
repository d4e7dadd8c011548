/*
 * Keeps one lazily created PicEditBean per picture in beans, indexed like srcImages, and serves it
 * to the pager's fragments, which receive only their position. Tool screens start for the page
 * shown and return with RESULT_EDITED; onActivityResult then writes their extras into that page's
 * bean and posts a RefreshImageBean to redraw it. Apply-to-all work goes to a service together
 * with the whole beans array and comes back through allReceiver, which replaces the beans and
 * redraws every page. While a service or confirm runs, isWorking drops all clicks and a progress
 * view is shown.
 */
package com.galmelix.hzx.pesdk.navigator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.EnhanceBean;
import com.galmelix.hzx.pesdk.bean.PEResultBean;
import com.galmelix.hzx.pesdk.bean.PicEditBean;
import com.galmelix.hzx.pesdk.bean.RefreshImageBean;
import com.galmelix.hzx.pesdk.bean.ShowHideCropAllBean;
import com.galmelix.hzx.pesdk.bean.ShowHideEffectAllBean;
import com.galmelix.hzx.pesdk.core.PEApplication;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.service.AllCropService;
import com.galmelix.hzx.pesdk.service.AllFilterService;
import com.galmelix.hzx.pesdk.ui.chartlet.PEChartletActivity;
import com.galmelix.hzx.pesdk.ui.picedit.PEPicEditActivity;
import com.galmelix.hzx.pesdk.ui.picenhance.PEPicEnhanceActivity;
import com.galmelix.hzx.pesdk.ui.procedure.PEDistorActivity;
import com.galmelix.hzx.pesdk.ui.procedure.PEFilterActivity;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The multi-picture editor: one page (PEImageEditFragment) per picture, and tools for the shown
 * page: crop (PEPicEditActivity), enhance, filter, stickers and perspective correction. Each picture's state
 * is a PicEditBean: the edited picture (enhance path), its filtered version (result path) and the
 * crop applied to that. Crop and filter can be applied to all pictures (AllCropService /
 * AllFilterService). Confirm renders every picture and returns the paths through EditNavigator's
 * callback; without "srcImages" the picture handed over by the camera screen is edited.
 */
public class PEImageEditComponent extends PEBaseActivity implements PEImageEditIFace, View.OnClickListener {

    /**
     * Intent key for the list of picture paths; without it, initContentView falls back to the
     * camera picture.
     */
    private static final String EXTRA_SRC_IMAGES = "srcImages";
    /**
     * Each tool screen gets its own request code so onActivityResult can tell which extras to
     * read.
     */
    private static final int REQ_CROP = 1;
    private static final int REQ_FILTER = 2;
    private static final int REQ_STICKER = 3;
    private static final int REQ_DISTORTION = 4;
    private static final int REQ_ENHANCE = 5;
    /**
     * Only results carrying this code are applied; any other result code, a cancel included,
     * leaves the bean as it was.
     */
    private static final int RESULT_EDITED = 4097;

    /**
     * Source paths, fixed once set; the page count, the length of beans and every page index all
     * follow this list.
     */
    private ArrayList<String> srcImages;
    /**
     * Edit state per page, with the same length as srcImages; a null entry means the picture was
     * never edited, and render and getPathByPos then use the source file.
     */
    private PicEditBean[] beans;
    private ViewPager pager;
    private TextView pageTv;
    private View progressView;
    private TextView progressTv;
    /**
     * True while an apply-to-all service or confirm runs; onClick ignores every button meanwhile.
     */
    private boolean isWorking;

    /**
     * Receives the progress and the final state from AllCropService and AllFilterService.
     */
    private final BroadcastReceiver allReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast without finish = 1 is a progress update, shown as "done/all": progress
            // 2 of all 5 reads "2/5".
            if (intent.getIntExtra("finish", 0) != 1) {
                progressTv.setText(intent.getIntExtra("progress", 0) + "/" + intent.getIntExtra("all", 0));
                return;
            }
            Parcelable[] result = intent.getParcelableArrayExtra("picEditBeans");
            if (result != null) {
                // Copies by index up to the shorter array: 3 returned beans on 2 pages update
                // pages 0 and 1 only.
                for (int i = 0; i < result.length && i < beans.length; i++) {
                    beans[i] = (PicEditBean) result[i];
                }
            }
            // The action tells which run ended; only that run's show-all flag is cleared, and the
            // matching hide event is posted with -1 in place of a page index.
            boolean crop = AllCropService.ALL_CROP.equals(intent.getAction());
            for (PicEditBean bean : beans) {
                if (bean != null) {
                    if (crop) {
                        bean.setShowAllCrop(false);
                    } else {
                        bean.setShowAllFilter(false);
                    }
                }
            }
            if (crop) {
                EventBus.getDefault().post(new ShowHideCropAllBean(-1, false));
            } else {
                EventBus.getDefault().post(new ShowHideEffectAllBean(-1, false));
            }
            // Every page is redrawn, since the service may have changed any of them.
            for (int i = 0; i < beans.length; i++) {
                refreshPage(i);
            }
            // The busy state is cleared only here, so clicks stay blocked until the finish
            // broadcast arrives.
            isWorking = false;
            progressView.setVisibility(View.GONE);
        }
    };

    /** Opens the editor for the pictures at paths. */
    public static void startEdit(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, PEImageEditComponent.class);
        intent.putStringArrayListExtra(EXTRA_SRC_IMAGES, paths);
        activity.startActivity(intent);
    }

    /** As startEdit(Activity, ...), from a non-activity context (a new task). */
    public static void startEdit(Context context, ArrayList<String> paths) {
        Intent intent = new Intent(context, PEImageEditComponent.class);
        intent.putStringArrayListExtra(EXTRA_SRC_IMAGES, paths);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_image_edit;
    }

    @Override
    protected void initConfigBeforeLayout() {
    }

    @Override
    protected void initContentView() {
        srcImages = getIntent().getStringArrayListExtra(EXTRA_SRC_IMAGES);
        // With no paths passed, the picture held by PEApplication is saved to a file and edited as
        // the single page.
        if (srcImages == null || srcImages.isEmpty()) {
            srcImages = new ArrayList<>();
            Bitmap origin = PEApplication.getApp() == null ? null : PEApplication.getApp().getOriginBitmap();
            if (origin != null) {
                srcImages.add(FileUtil.saveBitmap(this, origin, true));
            }
        }
        // With nothing to edit, the activity finishes before beans is set and before the receiver
        // is registered; onDestroy relies on that order.
        if (srcImages.isEmpty()) {
            finish();
            return;
        }
        beans = new PicEditBean[srcImages.size()];

        pager = findViewById(R.id.editVp);
        pageTv = findViewById(R.id.pageTv);
        progressView = findViewById(R.id.progressLl);
        progressTv = findViewById(R.id.progressTv);
        findViewById(R.id.editCancelTv).setOnClickListener(this);
        findViewById(R.id.editConfirmTv).setOnClickListener(this);
        findViewById(R.id.toolCropTv).setOnClickListener(this);
        findViewById(R.id.toolFilterTv).setOnClickListener(this);
        findViewById(R.id.toolEnhanceTv).setOnClickListener(this);
        findViewById(R.id.toolStickerTv).setOnClickListener(this);
        findViewById(R.id.toolDistortionTv).setOnClickListener(this);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the page shown resumed.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return PEImageEditFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return srcImages.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position);
            }
        });
        // The page listener does not fire for the first page, so the counter is set by hand.
        showPageNumber(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(AllCropService.ALL_CROP);
        filter.addAction(AllFilterService.ALL_FILTER);
        // From API 33, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED stops
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(allReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(allReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // beans is non-null only once initContentView got past the early finish, which is also
        // when the receiver was registered; unregistering a receiver that was never registered
        // throws.
        if (beans != null) {
            unregisterReceiver(allReceiver);
        }
        super.onDestroy();
    }

    private void showPageNumber(int position) {
        // Pages count from 1 for display: position 0 of 3 shows "1/3".
        pageTv.setText((position + 1) + "/" + srcImages.size());
    }

    /** The edit state of pos, created from the source picture on first use. */
    private PicEditBean ensureBean(int pos) {
        // All three paths start as the source picture, so each tool sees the original until a
        // result writes a new path; originWidth is the first value getBitmapWH returns for that
        // file.
        if (beans[pos] == null) {
            String path = srcImages.get(pos);
            PicEditBean bean = new PicEditBean();
            bean.setOriginalPath(path);
            bean.setEnhancePath(path);
            bean.setResultPath(path);
            bean.setOriginWidth(FileUtil.getBitmapWH(path)[0]);
            beans[pos] = bean;
        }
        return beans[pos];
    }

    @Override
    public String getPathByPos(int pos) {
        // Out-of-range positions return null, and a page never edited shows its source path.
        if (pos < 0 || pos >= srcImages.size()) {
            return null;
        }
        return beans[pos] == null ? srcImages.get(pos) : beans[pos].getViewerPath();
    }

    @Override
    public PicEditBean getPicEditBeanByPos(int pos) {
        return pos < 0 || pos >= beans.length ? null : beans[pos];
    }

    @Override
    public void allCrop(int pos) {
        startAllService(AllCropService.class, pos);
    }

    @Override
    public void allFilter(int pos) {
        startAllService(AllFilterService.class, pos);
    }

    private void startAllService(Class<?> service, int pos) {
        // The service receives the whole beans array, so the page whose settings are copied must
        // have a bean; other entries may still be null.
        ensureBean(pos);
        isWorking = true;
        progressTv.setText("");
        progressView.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, service);
        intent.putExtra("pos", pos);
        // Sent under the same key that allReceiver reads the updated beans from.
        intent.putExtra("picEditBeans", beans);
        intent.putExtra("srcImages", srcImages);
        startService(intent);
    }

    /** Reloads the page's picture (its path or crop changed). */
    private void refreshPage(int pos) {
        RefreshImageBean event = new RefreshImageBean();
        event.pos = pos;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        // Drops every click while a service or confirm runs.
        if (isWorking) {
            return;
        }
        int id = v.getId();
        int pos = pager.getCurrentItem();
        if (id == R.id.editCancelTv) {
            // Cancel reports failure with an empty result array before closing.
            NavigatorHelper.getInstance().notifyResult(false, new PEResultBean[0]);
            finish();
        } else if (id == R.id.editConfirmTv) {
            confirm();
        } else if (id == R.id.toolCropTv) {
            PicEditBean bean = ensureBean(pos);
            Intent intent = new Intent(this, PEPicEditActivity.class);
            // Crop works on the filtered picture and gets the bean so its last crop can be
            // restored; the apply-to-all option is offered only when there is more than one
            // picture.
            intent.putExtra("srcPath", bean.getResultPath());
            intent.putExtra("PIC_EDIT_BEAN", bean);
            intent.putExtra("applyAll", srcImages.size() > 1);
            startActivityForResult(intent, REQ_CROP);
        } else if (id == R.id.toolFilterTv) {
            PicEditBean bean = ensureBean(pos);
            Intent intent = new Intent(this, PEFilterActivity.class);
            // Filter starts from the enhance path, the unfiltered base, so a new filter replaces
            // the previous one instead of stacking on it.
            intent.putExtra("srcPath", bean.getEnhancePath());
            intent.putExtra("PIC_EDIT_BEAN", bean);
            startActivityForResult(intent, REQ_FILTER);
        } else if (id == R.id.toolEnhanceTv) {
            Intent intent = new Intent(this, PEPicEnhanceActivity.class);
            // Enhance also works on the unfiltered base.
            intent.putExtra("srcPath", ensureBean(pos).getEnhancePath());
            startActivityForResult(intent, REQ_ENHANCE);
        } else if (id == R.id.toolStickerTv) {
            Intent intent = new Intent(this, PEChartletActivity.class);
            // Stickers and perspective correction work on the filtered picture, and their output
            // becomes the new base in onActivityResult.
            intent.putExtra("srcPath", ensureBean(pos).getResultPath());
            startActivityForResult(intent, REQ_STICKER);
        } else if (id == R.id.toolDistortionTv) {
            Intent intent = new Intent(this, PEDistorActivity.class);
            intent.putExtra("srcPath", ensureBean(pos).getResultPath());
            startActivityForResult(intent, REQ_DISTORTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_EDITED || data == null) {
            return;
        }
        // The result is applied to the page shown now, which is taken to be the one the tool was
        // started from.
        int pos = pager.getCurrentItem();
        PicEditBean bean = ensureBean(pos);
        if (requestCode == REQ_CROP) {
            // Missing extras fall back to no turn, flips of 1, a zero crop rect and the free rate
            // type.
            bean.setRotate(data.getIntExtra("ROTATE", 0));
            bean.setFlipX(data.getIntExtra("FLIPX", 1));
            bean.setFlipY(data.getIntExtra("FLIPY", 1));
            bean.setTop(data.getIntExtra("TOP", 0));
            bean.setLeft(data.getIntExtra("LEFT", 0));
            bean.setRight(data.getIntExtra("RIGHT", 0));
            bean.setBottom(data.getIntExtra("BOTTOM", 0));
            bean.setRateType(data.getIntExtra("RATE_TYPE", PEPicEditActivity.RATE_FREE));
            refreshPage(pos);
            // An apply-all request starts the crop service at once; otherwise, with several
            // pictures, the page offers to apply this crop to the rest.
            if (data.getBooleanExtra("APPLY_ALL", false)) {
                allCrop(pos);
            } else if (srcImages.size() > 1) {
                bean.setShowAllCrop(true);
                EventBus.getDefault().post(new ShowHideCropAllBean(pos, true));
            }
        } else if (requestCode == REQ_FILTER) {
            String path = data.getStringExtra("bitmap_path");
            if (path == null || path.isEmpty()) {
                return;
            }
            // Only the result path changes, and the enhance path stays the filter's base; missing
            // filter extras keep the bean's current values.
            bean.setResultPath(path);
            bean.setFilterType(data.getIntExtra("FILTER_TYPE", bean.getFilterType()));
            bean.setFilterId(data.getIntExtra("FILTER_ID", bean.getFilterId()));
            bean.setFilterProgress(data.getIntExtra("FILTER_PROGRESS", bean.getFilterProgress()));
            refreshPage(pos);
            if (srcImages.size() > 1) {
                bean.setShowAllFilter(true);
                EventBus.getDefault().post(new ShowHideEffectAllBean(pos, true));
            }
        } else if (requestCode == REQ_STICKER || requestCode == REQ_DISTORTION || requestCode == REQ_ENHANCE) {
            String path = data.getStringExtra("bitmap_path");
            if (path == null || path.isEmpty()) {
                return;
            }
            // The new picture is the base for later filters; a distortion changes its size, so the
            // crop no longer fits and is dropped (flip 0 marks "no saved crop" for the crop screen).
            bean.setEnhancePath(path);
            bean.setResultPath(path);
            // originWidth is read again from the new file, since its size may differ from the old
            // base.
            bean.setOriginWidth(FileUtil.getBitmapWH(path)[0]);
            if (requestCode == REQ_ENHANCE) {
                // The list is stored as returned, and it is null when the extra is missing.
                bean.setEnhanceBeans(data.<EnhanceBean>getParcelableArrayListExtra("ENHANCE_BEANS"));
            }
            if (requestCode == REQ_DISTORTION) {
                bean.setFlipX(0);
                bean.setFlipY(0);
                bean.setRotate(0);
                bean.setLeft(0);
                bean.setTop(0);
                bean.setRight(0);
                bean.setBottom(0);
            }
            refreshPage(pos);
        }
    }

    /** Renders each picture (flips, turn and crop applied) and hands the paths to the app. */
    private void confirm() {
        // The busy flag is never cleared here, because the activity finishes once rendering ends.
        isWorking = true;
        progressTv.setText("");
        progressView.setVisibility(View.VISIBLE);
        // Rendering runs off the UI thread; the result callback and finish go back to it through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PEResultBean[] results = new PEResultBean[srcImages.size()];
                boolean ok = true;
                for (int i = 0; i < results.length; i++) {
                    String path = render(i);
                    // One failed picture makes the whole result unsuccessful, yet every picture
                    // still gets a PEResultBean, with a null or empty path where rendering failed.
                    ok &= path != null && !path.isEmpty();
                    results[i] = new PEResultBean(srcImages.get(i), path);
                }
                final boolean success = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigatorHelper.getInstance().notifyResult(success, results);
                        finish();
                    }
                });
            }
        }).start();
    }

    private String render(int pos) {
        PicEditBean bean = beans[pos];
        if (bean == null) {
            // A picture never edited is copied as it is, without decoding.
            return FileUtil.copy2Upload(this, srcImages.get(pos));
        }
        Bitmap bitmap = FileUtil.getBitmap(bean.getResultPath());
        if (bitmap == null) {
            // An empty path marks a picture that could not be read, and confirm counts it as a
            // failure.
            return "";
        }
        // A flip of 0 is passed on as 1, the same value the crop result uses by default.
        int flipX = bean.getFlipX() == 0 ? 1 : bean.getFlipX();
        int flipY = bean.getFlipY() == 0 ? 1 : bean.getFlipY();
        // Flips and turn are applied first, so the crop rect is in the coordinates of the turned
        // picture.
        bitmap = BitmapUtils.turnRotateBitmap(bitmap, flipX, flipY, bean.getRotate());
        Rect rect = new Rect(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom());
        // The crop applies only to a non-empty rect that overlaps the picture, and intersect first
        // clips it to the bitmap: rect (100, 50, 900, 700) on an 800 x 600 bitmap becomes (100,
        // 50, 800, 600) and yields a 700 x 550 picture. A zero rect keeps the whole picture.
        if (rect.width() > 0 && rect.height() > 0
                && rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        }
        return FileUtil.saveBitmap(this, bitmap, true);
    }
}
