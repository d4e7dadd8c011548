/*
 * Keeps its own copy of filter beans and binds each bean to a holder whose click marks it selected
 * and applies it to the cell currently chosen in TemplateHelper. Server filters run as a job: the
 * cell's backup bitmap is saved as JPEG on the pool and uploaded with the bean's net id as label,
 * the reply is decoded on the pool, and the result is applied on the main thread. isHandling and
 * lastPosition gate clicks: a running job blocks every tap, and a tap on the current selection is
 * ignored.
 */
package com.galmelix.hzx.pesdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.adapter.holder.STFilterHolder;
import com.galmelix.hzx.pesdk.callback.DialogCallback;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.network.callback.JsonCallback;
import com.galmelix.hzx.pesdk.core.network.manager.BOEHttpManager;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.response.STArtFilterResultResponse;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.utils.LocalThreadPool;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filter list of the template collage, applied to the selected cell: type 0 restores the original,
 * type 1 is a built-in LUT filter, type 2 a server art filter (the cell's picture is uploaded and
 * the returned Base64 image shown). The host's loading overlay is shown while a filter runs.
 */
public class STFilterAdapter extends RecyclerView.Adapter<STFilterHolder> {

    private final Activity activity;
    private final DialogCallback dialogCallback;
    /**
     * setData refills this list rather than keeping the caller's list.
     */
    private final List<FilterBean> itemList = new ArrayList<>();
    /**
     * Main-looper handler through which every UI update and state reset of the job is posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means nothing is chosen, so the first tap on any entry is applied; it is set on each
     * accepted click and cleared when an art filter fails.
     */
    private int lastPosition = -1;
    /**
     * True from the start of an art filter until finish runs on the main thread; only type 2 sets
     * it, so types 0 and 1 never block clicks.
     */
    private volatile boolean isHandling;

    public STFilterAdapter(Activity activity, DialogCallback dialogCallback) {
        this.activity = activity;
        this.dialogCallback = dialogCallback;
    }

    /**
     * Null just empties the list; lastPosition is kept, so resetLastPosition is needed if indices
     * change meaning.
     */
    public void setData(List<FilterBean> data) {
        itemList.clear();
        if (data != null) {
            itemList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller show after the next notify.
     */
    public List<FilterBean> getData() {
        return itemList;
    }

    /** Forgets the chosen entry, so tapping any entry applies it again. */
    public void resetLastPosition() {
        lastPosition = -1;
    }

    @NonNull
    @Override
    public STFilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new STFilterHolder(LayoutInflater.from(activity).inflate(R.layout.stitch_filter_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull STFilterHolder holder, int position) {
        final FilterBean bean = itemList.get(position);
        holder.setFilterData(bean, activity);
        // The listener is rebuilt on every bind and reads the holder's current adapter position
        // when tapped, rather than the position it was bound at.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The busy check comes before the position check, so even a tap on the current
                // entry shows the toast while a job runs.
                if (isHandling) {
                    STToastUtil.showMessage(activity, "正在处理中，请稍后。。。");
                    return;
                }
                if (pos == RecyclerView.NO_POSITION || pos == lastPosition) {
                    return;
                }
                // Recorded before apply; a failed art filter clears it in finish, so the same
                // entry can be tapped again.
                lastPosition = pos;
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setSelect(i == pos);
                }
                // The whole list is refreshed because the previously selected entry can be
                // anywhere.
                notifyDataSetChanged();
                apply(bean);
            }
        });
    }

    private void apply(FilterBean bean) {
        // For a type other than 0, 1 or 2, the entry is marked selected but nothing is applied.
        if (bean.getType() == 0) {
            TemplateHelper.getInstance().recoverOriginSelectPic();
        } else if (bean.getType() == 1) {
            TemplateHelper.getInstance().filterSelectPic(bean);
        } else if (bean.getType() == 2) {
            artFilter(bean);
        }
    }

    private void artFilter(final FilterBean bean) {
        Vessel vessel = TemplateHelper.getInstance().getSelectVessel();
        // Source is the cell's backup bitmap; with no selected cell, or a missing or recycled
        // bitmap, the entry stays marked, no job starts and isHandling stays false.
        final Bitmap origin = vessel == null ? null : vessel.getBackupBitmap();
        if (origin == null || origin.isRecycled()) {
            return;
        }
        // Flag and overlay are set on the main thread before the job is queued, so a second tap is
        // blocked at once.
        isHandling = true;
        showLoading(true);
        LocalThreadPool.retrievePool().execute(new Runnable() {
            @Override
            public void run() {
                // Saved at JPEG quality 50; an empty path ends the job through finish(null), which
                // hides the overlay without a toast and keeps the entry as lastPosition.
                String path = FileUtils.saveBitmapWithJPEG(origin, 50, "Temp");
                if (TextUtils.isEmpty(path)) {
                    finish(null);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("label", bean.getNetId());
                // The endpoint is relative to PESdk.BASE_URL; the file goes in the "image" part,
                // and "label" carries the bean's net id.
                BOEHttpManager.getInstance().doOriginFileUpload(PESdk.BASE_URL + "ig-rs/artfilter/uploadImage",
                        params, "image", new File(path), new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // An empty body, a body that parses to null, or a reply without
                                // data or path all lead to the same error message.
                                STArtFilterResultResponse result = TextUtils.isEmpty(response) ? null
                                        : XJson.parseObject(response, STArtFilterResultResponse.class);
                                final String image = result == null || result.getData() == null ? null : result.getData().getPath();
                                if (image == null) {
                                    finish(activity.getString(R.string.art_filter_error));
                                    return;
                                }
                                // Decoding runs on the pool; only applying the bitmap is posted to
                                // the main thread.
                                LocalThreadPool.retrievePool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Bitmap filtered = BitmapUtils.decodeBase64bitmap(image);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (filtered != null) {
                                                    // Applied before finish, so the overlay hides only
                                                    // after the cell has the new picture.
                                                    TemplateHelper.getInstance().filterSelectPicFromNetwork(bean.getNetId(), filtered);
                                                    finish(null);
                                                } else {
                                                    finish(activity.getString(R.string.art_filter_error));
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Uses the exception's own message when there is one; either way
                                // the error path clears lastPosition.
                                finish(e.getMessage() != null ? e.getMessage() : activity.getString(R.string.art_filter_error));
                            }
                        });
            }
        });
    }

    /** Ends a running art filter: hides the overlay and shows the error, if any (main thread). */
    private void finish(final String error) {
        // Posted because finish is called from pool threads and from the upload callbacks, while
        // the flag, overlay and toast are handled on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                isHandling = false;
                showLoading(false);
                if (error != null) {
                    // Only errors clear lastPosition; after a success, tapping the applied entry
                    // again is ignored.
                    lastPosition = -1;
                    STToastUtil.showMessage(activity, error);
                }
            }
        });
    }

    private void showLoading(boolean show) {
        // A null callback only skips the overlay; the busy flag still guards clicks.
        if (dialogCallback == null) {
            return;
        }
        if (show) {
            dialogCallback.onShow();
        } else {
            dialogCallback.onHide();
        }
    }
}
