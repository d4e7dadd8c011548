/*
 * Shows one image of a multi-image edit session, chosen by a position passed in the fragment
 * arguments, and gets paths and edit state from a host that implements PEImageEditIFace. Its
 * bitmap comes from an event-supplied bitmap, else the LRU cache keyed by path, else a file decode
 * on a shared three-thread pool that also fills the cache. Every bitmap shown goes through
 * setNowBitmap, which posts to the view, hides the progress indicator and re-applies the saved
 * flip, rotation and crop rectangle. EventBus registration spans onCreate to onDestroy, and
 * handlers react to events for this position, or for position -1 in the show/hide handlers.
 */
package com.galmelix.hzx.pesdk.navigator;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.PicEditBean;
import com.galmelix.hzx.pesdk.bean.RefreshImageBean;
import com.galmelix.hzx.pesdk.bean.ShowHideCropAllBean;
import com.galmelix.hzx.pesdk.bean.ShowHideEffectAllBean;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.EditLruCache;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.utils.LogUtils;
import com.galmelix.hzx.pesdk.view.CutImageView;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 界面编辑控件
 */

public class PEImageEditFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares the same three worker threads for
     * decoding.
     */
    private static final ExecutorService FIXED_THREAD_POOL = Executors.newFixedThreadPool(3);
    /**
     * Index into the host's paths and edit beans, read from the "pos" argument in onCreateView.
     */
    private int mPos;
    private CutImageView mContentIv;
    private View mAllCrop;
    private View mAllEffect;
    /**
     * Assigned in onAttach only when the attaching context implements the interface.
     */
    private PEImageEditIFace peImageEditIFace;
    private View mProgress;

    /**
     * Tries sources in order: the given bitmap, resized; then the cached bitmap for this
     * position's path; then a background decode of that path. A parent bitmap is resized with flag
     * false, a decoded one with flag true.
     */
    private void loadBitmap(Bitmap parentBitmap) {
        if (peImageEditIFace == null) {
            return;
        }
        long start = System.currentTimeMillis();
        Bitmap bitmap = null;
        if (parentBitmap != null) {
            bitmap = BitmapUtils.resizeImage(parentBitmap, 1080, false);
        }
        // Same key the background decode stores under, so a page that was decoded once loads from
        // memory next time.
        if (bitmap == null) {
            String key = peImageEditIFace.getPathByPos(mPos);
            bitmap = EditLruCache.getInstance().getBitmapFromMemoryCache(key);
        }
        if (bitmap != null) {
            setNowBitmap(bitmap);
        }
        // Runs only when neither earlier source produced a bitmap and a path exists; the progress
        // indicator stays visible until the bitmap is set or decoding fails.
        if (bitmap == null && !TextUtils.isEmpty(peImageEditIFace.getPathByPos(mPos))) {
            mProgress.setVisibility(View.VISIBLE);
            final String path = peImageEditIFace.getPathByPos(mPos);

            FIXED_THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = FileUtil.getBitmap(path);
                    // Decoding failed: the view is hidden through post because this runs on a pool
                    // thread, and nothing is shown or cached.
                    if (bitmap == null) {
                        mProgress.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    bitmap = BitmapUtils.resizeImage(bitmap, 1080, true);
                    // Called from the worker thread; setNowBitmap moves the view work onto the
                    // view's thread with post.
                    setNowBitmap(bitmap);
                    EditLruCache.getInstance().addBitmapToMemoryCache(path, bitmap);
                }
            });
        }
        // Measures only the synchronous part, since execute returns before the background decode
        // finishes.
        LogUtils.d("###LoadBitmap Spend:" + (System.currentTimeMillis() - start));
    }

    /**
     * The position is kept in the arguments Bundle under "pos", which the framework restores when
     * it recreates the fragment.
     */
    public static PEImageEditFragment newInstance(int pos) {
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        PEImageEditFragment fragment = new PEImageEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the saved flip, rotation, origin width and rectangle into the view before resetting
     * its matrix. Without a bean the matrix is reset with the view's current values.
     */
    private void resetMatrix() {
        if (peImageEditIFace != null) {
            PicEditBean picEditBean = peImageEditIFace.getPicEditBeanByPos(mPos);
            if (picEditBean != null) {
                mContentIv.setOriginWidth(picEditBean.getOriginWidth());
                mContentIv.setFlipX(picEditBean.getFlipX());
                mContentIv.setFlipY(picEditBean.getFlipY());
                mContentIv.setRotate(picEditBean.getRotate());
                mContentIv.updateRect(picEditBean.getLeft(),
                        picEditBean.getTop(),
                        picEditBean.getRight(),
                        picEditBean.getBottom());
            }
            mContentIv.resetMatrix();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PEImageEditIFace) {
            peImageEditIFace = (PEImageEditIFace) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the Subscribe handlers receive events only
        // between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pe_frg_image_edit, container, false);
        mPos = getArguments().getInt("pos");
        mContentIv = root.findViewById(R.id.picIv);
        mAllCrop = root.findViewById(R.id.all_crop);
        mAllEffect = root.findViewById(R.id.all_effect);
        mProgress = root.findViewById(R.id.progress);
        mAllCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                // The button hides itself before the host applies the crop to every image;
                // showCropAll can show it again.
                v.setVisibility(View.GONE);
                peImageEditIFace.allCrop(mPos);
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mAllEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                peImageEditIFace.allFilter(mPos);
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Button visibility comes from the bean flags; when there is no bean the layout's default
        // visibility stays.
        loadBitmap(null);
        PicEditBean picEditBean = peImageEditIFace.getPicEditBeanByPos(mPos);
        if (picEditBean != null) {
            if (picEditBean.isShowAllCrop()) {
                mAllCrop.setVisibility(View.VISIBLE);
            } else {
                mAllCrop.setVisibility(View.GONE);
            }
            if (picEditBean.isShowAllEffect()) {
                mAllEffect.setVisibility(View.VISIBLE);
            } else {
                mAllEffect.setVisibility(View.GONE);
            }
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the bitmap from the view when the fragment detaches.
        mContentIv.setBitmap(null);
    }

    @Subscribe
    public void onEvent(RefreshImageBean bean) {
        // Only the fragment at the event's position reloads; a null bitmap in the event falls back
        // to the cache or file.
        if (mPos == bean.pos) {
            loadBitmap(bean.bitmap);
        }
    }

    public void setNowBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            mContentIv.post(new Runnable() {
                @Override
                public void run() {
                    mProgress.setVisibility(View.GONE);
                    mContentIv.setBitmap(bitmap);
                    resetMatrix();
                }
            });
        }
    }

    @Subscribe
    public void showCropAll(ShowHideCropAllBean bean) {
        // Position -1 targets every page. The flag is also written to the bean, so onCreateView
        // shows the same state when the view is recreated.
        if (mPos == bean.pos || bean.pos == -1) {
            PicEditBean picEditBean = peImageEditIFace.getPicEditBeanByPos(mPos);
            picEditBean.setShowAllCrop(bean.show);
            if (bean.show) {
                mAllCrop.setVisibility(View.VISIBLE);
            } else {
                mAllCrop.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void showEffectAll(ShowHideEffectAllBean bean) {
        if (mPos == bean.pos || bean.pos == -1) {
            PicEditBean picEditBean = peImageEditIFace.getPicEditBeanByPos(mPos);
            picEditBean.setShowAllFilter(bean.show);
            if (bean.show) {
                mAllEffect.setVisibility(View.VISIBLE);
            } else {
                mAllEffect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This and the following lifecycle overrides only pass the event on to the analytics tracker
     * after the superclass call.
     */
    @Override
    @BoeDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BoeDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @BoeDataInstrumented
    public void onResume() {
        super.onResume();
        BoeDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @BoeDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BoeDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @BoeDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BoeDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
