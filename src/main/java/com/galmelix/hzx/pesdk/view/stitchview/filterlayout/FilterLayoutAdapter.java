/*
 * Backs a RecyclerView of filter items and runs the filter chosen by a tap, talking to the host
 * only through FilterAdapterCallback. A tap on an item that is not already selected marks it
 * selected, then acts by bean type. Type 0 asks the host to recover. Type 1 applies the bean's LUT
 * image to the host's source bitmap on a pool thread. Type 2 compresses one of StitchMemory's free
 * paths to JPEG on a pool thread, uploads it, and decodes the Base64 image in the reply on another
 * pool thread. The volatile isHandling flag is a busy guard shared by the click handler, the pool
 * tasks and the network callbacks, and pool-thread results reach the host through mHandler on the
 * main thread.
 */
package com.galmelix.hzx.pesdk.view.stitchview.filterlayout;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.network.callback.JsonCallback;
import com.galmelix.hzx.pesdk.core.network.manager.BOEHttpManager;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.response.STArtFilterResultResponse;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.utils.LocalThreadPool;
import com.galmelix.hzx.pesdk.utils.STFileUtil;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.listener.FilterAdapterCallback;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FilterLayoutAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<FilterBean> itemList = new ArrayList<FilterBean>();
    /**
     * Position of the last tapped item, or -1 when none; a tap on this position is ignored.
     */
    private volatile int mLastPosition = -1;
    private FilterAdapterCallback callback;
    /**
     * Bound to the main looper so that pool tasks can hand bitmaps and loading changes back to the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Busy guard set by a tap and cleared by whichever path finishes the work; volatile because
     * pool threads clear it too.
     */
    private volatile boolean isHandling = false;
    //记录开始请求后台的时间
    private long startTime;


    public FilterLayoutAdapter(Context context, @NonNull FilterAdapterCallback callback) {
        this.context = context;
        // Replaces the list built at the field, so setData and getItemCount always see a non-null
        // list.
        this.itemList = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * Clears the list even when data is null or empty, and always notifies the view.
     * mLastPosition is left as it was.
     */
    public void setData(ArrayList<FilterBean> data) {
        if (itemList != null) {
            itemList.clear();
        }
        if (data != null && data.size() > 0) {
            itemList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new STFilterHolder(LayoutInflater.from(context).inflate(R.layout.stitch_filter_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof STFilterHolder) {
            STFilterHolder filterHolder = (STFilterHolder) holder;
            FilterBean bean = itemList.get(position);
            // The listener below captures the position at bind time, and setData and resetSelect
            // call notifyDataSetChanged, so bound holders are rebound and the captured position is
            // refreshed.
            filterHolder.setFilterData(bean, context);

            filterHolder.rootView.setOnClickListener(view -> {
                if (isHandling) {
                    STToastUtil.showMessage(context, "正在处理中，请稍后。。。");
                } else if (mLastPosition != position) {
                    // Set before any callback runs so that a second tap during the work gets the
                    // toast above.
                    isHandling = true;

                    if (callback != null) {
                        callback.onLoadingShow();
                    }

                    // Stored before dispatch, so if the filter then fails, tapping the same item
                    // again does nothing until resetLastPosition runs.
                    mLastPosition = position;
                    resetSelect(position);

                    // For types 0 and 1 the flag is cleared and loading hidden right after this
                    // call returns. Type 1 keeps working on a pool thread. Type 2 clears the flag
                    // in the network callbacks, or on the pool thread when the image cannot be
                    // prepared.
                    if (bean.getType() == 0) {
                        if (callback != null) {
                            callback.onRecover();
                        }
                        isHandling = false;
                        if (callback != null) {
                            callback.onLoadingHide();
                        }
                    } else if (bean.getType() == 1) {
                        nativeFilter(bean);
                        isHandling = false;
                        if (callback != null) {
                            callback.onLoadingHide();
                        }
                    } else if (bean.getType() == 2) {
                        /*此处要执行请求操作*/
                        askNetworkHandleArtFilter(bean);
                    }
                }
                // Runs for every tap, including taps rejected while busy or on the selected item.
                BoeDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /*
     * 请求艺术滤镜处理
     * 1. 请求路径:ig-rs/artfilter/uploadImage
     * 2. 请求参数:
     * 1.image:上传图片.格式:File
     * 2.label:艺术滤镜标签.格式:String
     *
     * */
    private void askNetworkHandleArtFilter(FilterBean bean) {
        try {
            String netId = bean.getNetId();
            HashMap<String, String> map = new HashMap<>();
            // The upload sends the bean's net id as the form field "label".
            map.put("label", netId);
            if (callback == null) {
                isHandling = false;
                return;
            }
            // Read on the main thread before the task starts, then used as an index into
            // StitchMemory.getFreePaths(). An index out of range throws inside the task, where it
            // is caught and the flag released.
            int index = callback.getOriginIndex();

            Runnable task1 = new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = STFileUtil.getBitmap(StitchMemory.getFreePaths().get(index), 1920);

                        // Saves at JPEG quality 50 under "Temp"; an empty result means nothing was
                        // saved, so the upload is skipped.
                        String s = FileUtils.saveBitmapWithJPEG(bitmap, 50, "Temp");
                        // Only the saved file is uploaded, so the decoded bitmap can be freed
                        // right away.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        if (!TextUtils.isEmpty(s)) {
                            File jpegFile = new File(s);
                            realCallNet(map, jpegFile, netId);
                            // Returning here skips the release below, because from now on the
                            // network callbacks own the busy flag.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the file path is empty or any step above threw.
                    isHandling = false;
                    mHandler.post(() -> {
                        if (callback != null) {
                            callback.onLoadingHide();
                        }
                    });
                }
            };
            // The outer catch only covers failures while building and scheduling the task.
            LocalThreadPool.retrievePool().execute(task1);
        } catch (Exception e) {
            e.printStackTrace();
            isHandling = false;
            if (callback != null) {
                callback.onLoadingHide();
            }
        }
    }

    private void realCallNet(HashMap<String, String> map, File jpegFile, String netId) {
        //记录开始请求的时间
        startTime = System.currentTimeMillis();
        // Multipart upload with the JPEG in the field "image" and the map's entries as form
        // fields.
        BOEHttpManager.getInstance().doOriginFileUpload(PESdk.BASE_URL + "ig-rs/artfilter/uploadImage",
                map, "image", jpegFile, new JsonCallback() {
                    @Override
                    public void onFail(Exception e) {
                        STToastUtil.showMessage(context, e.getMessage());
                        STLog.e(e.getMessage());
                        isHandling = false;
                        if (callback != null) {
                            callback.onLoadingHide();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        STLog.e("result : " + result);
                        // Three failures share one handling: an empty reply, one that does not
                        // parse, and one with no data. Each shows art_filter_error and releases
                        // the busy flag.
                        if (!TextUtils.isEmpty(result)) {
                            STArtFilterResultResponse response = XJson.parseObject(result, STArtFilterResultResponse.class);
                            if (response != null) {
                                STArtFilterResultResponse.ArtFilterResultBean data = response.getData();
                                if (data != null) {
                                    // On this path the flag stays set until loadImage has decoded
                                    // the image.
                                    loadImage(netId, data.getPath());
                                    STLog.i("上传艺术滤镜待处理图片耗时：" + (System.currentTimeMillis() - startTime) + "ms");
                                } else {
                                    STToastUtil.showMessage(context, context.getString(R.string.art_filter_error));
                                    isHandling = false;
                                    if (callback != null) {
                                        callback.onLoadingHide();
                                    }
                                }
                            } else {
                                STToastUtil.showMessage(context, context.getString(R.string.art_filter_error));
                                isHandling = false;
                                if (callback != null) {
                                    callback.onLoadingHide();
                                }
                            }
                        } else {
                            STToastUtil.showMessage(context, context.getString(R.string.art_filter_error));
                            isHandling = false;
                            if (callback != null) {
                                callback.onLoadingHide();
                            }
                        }
                    }
                });
    }

    private void loadImage(String filterName, String imgContent) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The reply's path field holds Base64 image content, decoded here off the main
                // thread.
                Bitmap bitmap = BitmapUtils.decodeBase64bitmap(imgContent);
                if (bitmap != null) {
                    // The result and the loading hide are posted together; the flag is cleared
                    // only after the host has the bitmap.
                    mHandler.post(() -> {
                        if (callback != null) {
                            callback.onNetworkFilterResult(bitmap, filterName);
                        }
                        isHandling = false;
                        if (callback != null) {
                            callback.onLoadingHide();
                        }
                    });
                } else {
                    // The flag is cleared on the pool thread at once, while the toast and loading
                    // hide are posted to the main thread.
                    isHandling = false;
                    if (callback != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                STToastUtil.showMessage(context, context.getString(R.string.art_filter_error));
                                if (callback != null) {
                                    callback.onLoadingHide();
                                }
                            }
                        });
                    }
                }
            }
        };
        LocalThreadPool.retrievePool().execute(task);
    }


    //此处进行滤镜处理
    private void nativeFilter(@NonNull FilterBean bean) {
        if (callback == null) {
            isHandling = false;
            return;
        }
        // Read on the main thread and captured by the task; a null source ends the request below.
        Bitmap source = callback.getSource();
        if (source != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // bean.getLut() is decoded into the LUT image that apply3Dluts combines with
                    // the source.
                    Bitmap bitmap = BitmapUtils.decodeImage(bean.getLut());
                    if (bitmap != null) {
                        Bitmap filterBitmap = BitmapUtils.apply3Dluts(source, bitmap);
                        // The LUT bitmap is freed unless apply3Dluts returned that same object as
                        // its result.
                        if (filterBitmap != bitmap) {
                            bitmap.recycle();
                        }
                        // Loading is not hidden here, because the click handler already hid it and
                        // cleared the flag when nativeFilter returned.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onNativeFilterResult(filterBitmap, bean.getLut());
                                }
                            }
                        });
                    } else {
                        isHandling = false;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onLoadingHide();
                                }
                            }
                        });
                    }
                }
            };

            LocalThreadPool.retrievePool().execute(task);
        } else {
            isHandling = false;
            if (callback != null) {
                callback.onLoadingHide();
            }
            PELog.e("Bitmap == null : You may forget implement ViewCallback interface ,when you use BottomFilterLayout");
        }
    }

    /**
     * Only currentPosition is marked selected, so passing -1 clears every item.
     */
    private void resetSelect(int currentPosition) {
        int count = itemList.size();
        for (int i = 0; i < count; i++) {
            if (i == currentPosition) {
                itemList.get(i).setSelect(true);
            } else {
                itemList.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the item selected before be tapped again and clears every highlight.
     */
    public void resetLastPosition() {
        mLastPosition = -1;
        resetSelect(-1);
    }

    /**
     * Every later use of callback is null-checked, so tasks that finish after this skip their host
     * calls.
     */
    void releaseListener() {
        callback = null;
    }

    /**
     * Index of the first item named "原图", or 0 when none matches or the list is empty. For names
     * ["A", "原图", "原图"] it returns 1.
     */
    public int getOriginIndex(){
        int index = 0;
        for(int i = 0;i< itemList.size();i++){
            if("原图".equals(itemList.get(i).getName())){
                index = i;
                break;
            }
        }
        return index;
    }
}
