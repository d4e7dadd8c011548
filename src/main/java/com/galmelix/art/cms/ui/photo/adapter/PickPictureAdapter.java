/*
 * Runs a photo-picker grid whose first cell is a placeholder and whose other cells are the images
 * of the current folder. setFolder and setMode reload the list from the folder; modes 1 and 2
 * filter out videos and unsupported files. When asked, restoreSelection then trims the selection
 * to maxCount. The selection lives in two parallel lists, selectedPaths and selectedImages, which
 * toggleItem, removeSelected and setSelectedPaths keep in step. Each cell's check mark and 1-based
 * order number are recomputed from selectedPaths every time it binds. A mist flag on items marks
 * cells: once a video is picked every other cell is misted, and once an image is picked the videos
 * are.
 */
package com.galmelix.art.cms.ui.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.art.cms.ui.photo.holder.PickPictureViewHolder;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImageFolder;
import unnamed.ToastUtils3;

public class PickPictureAdapter extends RecyclerArrayAdapter<ImageItem> {
    /**
     * Modes 1 and 2 drop videos and unsupported files on reload, while mode 0 keeps them all. In
     * any mode but 0, toggleItem also drops a video at the head of the selection.
     */
    private int mode;
    private OnPictureClickListener listener;
    private Context context;
    private ImageFolder folder;
    /**
     * Paths in pick order; an item's index here plus one is its displayed order number.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Items that match selectedPaths; updateCheckState fills it lazily and setSelectedPaths
     * rebuilds it.
     */
    private ArrayList<ImageItem> selectedImages;
    private int spanCount;
    /**
     * Starts as true; in that case the placeholder at position 0 gets no check listener.
     */
    private boolean checkable = true;
    private int maxCount;

    public PickPictureAdapter(Context context, int mode, int maxCount, int spanCount) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.maxCount = maxCount;
        this.spanCount = spanCount;
    }

    /**
     * 从folder中读取imageItem并添加到Adapter中，如有必要则去除无效的选择文件
     */
    private void reloadImages(boolean removeWrongPaths) {
        // Works on a copy, so filtering never changes folder.images; a null folder leaves only the
        // placeholder.
        List<ImageItem> items = new ArrayList<>();
        if (folder != null) {
            items.addAll(folder.images);
        }
        if (removeWrongPaths) {
            Iterator<ImageItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                ImageItem item = iterator.next();
                // iterator.remove is used because removing through the list during a for-each
                // would throw ConcurrentModificationException.
                if (CollectionUtils.isVideo(item.path)) {
                    iterator.remove();
                    continue;
                }
                if (CollectionUtils.isUnsupported(item.path)) {
                    iterator.remove();
                }
            }
        }
        // The list is rebuilt with a placeholder item at index 0, which is why every loop over
        // getAllData starts at 1.
        clear();
        add(new ImageItem(-1));
        addAll(items);
    }

    /**
     * Sets the mist from the first selected path in mode 0, clears it in other modes, then cuts
     * the selection down to maxCount.
     */
    private void restoreSelection() {
        if (CollectionUtils.isNotEmpty(selectedPaths)) {
            String path = selectedPaths.get(0);
            if (path == null || selectedPaths.get(0) == null || !path.equals(selectedPaths.get(0))) {

            } else if (CollectionUtils.isVideo(path)) {
                if (mode == 0) {
                    showMistExceptPath(path);
                } else {
                    clearMist();
                }
            } else {
                if (mode == 0) {
                    showMistForVideos();
                } else {
                    clearMist();
                }
            }
        }
        if (CollectionUtils.isNotEmpty(selectedImages)) {
            try {
                // Keeps the first maxCount picks in order. With five selected and maxCount 3,
                // images 0 to 2 stay and selectedPaths is rebuilt from their paths, so both lists
                // line up again. Any exception is printed and swallowed, leaving the lists as far
                // as they got.
                if (selectedImages.size() > maxCount) {
                    List<ImageItem> childImaegItems = new ArrayList<>(selectedImages);
                    selectedPaths.clear();
                    selectedImages.clear();
                    for (int i = 0; i < maxCount; i++) {
                        ImageItem childItem = childImaegItems.get(i);
                        selectedImages.add(childItem);
                        selectedPaths.add(childItem.path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Runs for each bound cell and reads only selectedPaths, so the mark stays right after outside
     * changes to that list.
     */
    private void updateCheckState(int position) {
        ImageItem item = getItem(position);
        if (!CollectionUtils.isNotEmpty(selectedPaths)) {
            item.isChecked = false;
            item.setSortNum(0);
            return;
        }
        int index = selectedPaths.indexOf(item.path);
        if (index == -1) {
            item.isChecked = false;
            item.setSortNum(0);
        } else {
            item.isChecked = true;
            // For example, a path at index 2 in selectedPaths shows as number 3.
            item.setSortNum(index + 1);
            // Selected items missing from selectedImages are appended here, in the order the cells
            // bind rather than the pick order.
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
                selectedImages.add(item);
            } else if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        }
    }

    public ImageFolder getFolder() {
        return folder;
    }

    public String getFolderDir() {
        return folder == null ? null : folder.getDir();
    }

    /**
     * Copies through CollectionUtils.deepCopy; if the copy throws, an empty list comes back
     * instead of an exception.
     */
    public List<ImageItem> getSelectedImagesCopy() {
        List<ImageItem> list = new ArrayList<>();
        try {
            list.addAll((ArrayList<ImageItem>) CollectionUtils.deepCopy(selectedImages));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the field itself, so a caller's changes act on the adapter's selection directly.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /**
     * toggleItem checks this count against maxCount.
     */
    public int getSelectedCount() {
        return selectedPaths != null ? selectedPaths.size() : 0;
    }

    /**
     * Skips the placeholder at index 0, as the other mist helpers do; none of them redraw, so
     * callers must notify afterwards.
     */
    public void clearMist() {
        List<ImageItem> items = getAllData();
        for (int i = 1; i < items.size(); i++) {
            items.get(i).setShowMist(false);
        }
    }

    /**
     * Matches by path, so a different ImageItem instance for the same file is still removed; only
     * the first match goes. selectedImages must be non-null.
     */
    public void removeSelected(ImageItem item) {
        for (Iterator<ImageItem> iterator = selectedImages.iterator(); iterator.hasNext(); ) {
            ImageItem next =  iterator.next();
            if (item.path.equals(next.path)) {
                iterator.remove();
                selectedPaths.remove(next.path);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setFolder(ImageFolder folder, int mode, boolean removeWrongPaths) {
        this.folder = folder;
        setMode(mode, removeWrongPaths);
        // Mist goes on the reloaded items. With removeWrongPaths, restoreSelection has set it.
        if (!removeWrongPaths) {
            if (CollectionUtils.isNotEmpty(selectedPaths)) {
                String path = selectedPaths.get(0);
                if (CollectionUtils.isVideo(path)) {
                    showMistExceptPath(path);
                } else {
                    showMistForVideos();
                }
            } else {
                clearMist();
            }
        }
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Position 0 is never toggled because the loop starts at 1, and nothing changes unless the
     * list holds at least one real item.
     */
    public void toggleItem(int position) {
        List<ImageItem> items = getAllData();
        if (items != null && items.size() > 1) {
            if ((mode == 0 || mode == 2 || mode == 1) && !items.get(position).isChecked) {
                // A pick beyond maxCount is refused with a toast and returns before any state
                // change or redraw.
                if (getSelectedCount() >= maxCount) {
                    ToastUtils3.show(context.getString(R.string.max_select_pic_txt, "" + maxCount));
                    return;
                }
            }
            // Outside mode 0, a video at the head of either list is removed before the new toggle.
            if (mode != 0 && CollectionUtils.isNotEmpty(selectedPaths)
                    && CollectionUtils.isVideo(selectedPaths.get(0))) {
                selectedPaths.remove(0);
            }
            if (mode != 0 && CollectionUtils.isNotEmpty(selectedImages)
                    && CollectionUtils.isVideo(selectedImages.get(0).path)) {
                selectedImages.remove(0);
            }

            for (int i = 1; i < items.size(); i++) {
                if (position == i) {
                    items.get(position).isChecked = !items.get(position).isChecked;
                    if (items.get(position).isChecked) {
                        if (CollectionUtils.isVideo(items.get(position).path)) {
                            if (items.get(position).isChecked) {
                                showMistExceptIndex(position);
                            } else {
                                clearMist();
                            }
                        } else {
                            if (items.get(position).isChecked) {
                                showMistForVideos();
                            }
                        }
                    }
                    // The order number is reset here; updateCheckState sets the real one when
                    // notifyDataSetChanged rebinds the cell.
                    items.get(position).setSortNum(0);
                    //如果没有选中，从已选列表中查找到，并删除。
                    if (!items.get(position).isChecked) {
                        if (selectedPaths != null && selectedPaths.contains(items.get(position).path)) {
                            selectedPaths.remove(items.get(position).path);
                            if (selectedImages != null) {
                                selectedImages.remove(items.get(position));
                            }
                        }
                    } else {//如果选中，加入到已选列表中。
                        if (selectedPaths == null) {
                            selectedPaths = new ArrayList<>();
                        }
                        // New picks are appended, so their order number is the selection size
                        // after adding.
                        selectedPaths.add(items.get(position).path);
                        if (selectedImages == null) {
                            selectedImages = new ArrayList<>();
                        }
                        selectedImages.add(items.get(position));
                    }
                    // Once nothing is selected, every mist flag is cleared, undoing marks left by
                    // earlier picks.
                    if ((selectedImages != null && selectedImages.size() == 0)
                            || (selectedPaths != null && selectedPaths.size() == 0)) {
                        clearMist();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list object itself, so later changes by either side are shared; the mist
     * follows the first path.
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        this.selectedPaths = paths;
        if (CollectionUtils.isNotEmpty(paths)) {
            String path = paths.get(0);
            if (CollectionUtils.isVideo(path)) {
                showMistExceptPath(path);
            } else {
                showMistForVideos();
            }
        } else {
            clearMist();
        }
        // Rebuilds selectedImages in the order of the paths, using items now loaded in the
        // adapter. A path with no loaded item is skipped, and an item appears once even if its
        // path repeats. For an empty or null list, selectedImages is left as it was.
        if (CollectionUtils.isNotEmpty(paths)) {
            if (!CollectionUtils.isNotEmpty(selectedImages)) {
                selectedImages = new ArrayList<>();
            }
            selectedImages.clear();

            for (String path : paths) {
                for (ImageItem item : getAllData()) {
                    if (path.equals(item.path)) {
                        if (!selectedImages.contains(item)) {
                            selectedImages.add(item);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored; selectedPaths is not touched, so the caller keeps the two lists
     * matching.
     */
    public void setSelectedImages(ArrayList<ImageItem> imageItems) {
        if (imageItems != null) {
            this.selectedImages = imageItems;
        }
    }


    public void setMode(int mode, boolean removeWrongPaths) {
        this.mode = mode;
        // A mode other than 0, 1 or 2 is stored but does not reload the list.
        switch (mode) {
            case 1:
            case 2:
                reloadImages(true);
                break;
            case 0:
                reloadImages(false);
                break;
        }
        if (removeWrongPaths) {
            restoreSelection();
        }
    }

    public void showMistExceptIndex(int position) {
        List<ImageItem> items = getAllData();
        for (int i = 1; i < items.size(); i++) {
            if (position != i) {
                items.get(i).setShowMist(true);
            } else {
                items.get(i).setShowMist(false);
            }

        }
    }

    /**
     * Works like showMistExceptIndex but matches by path, so every cell holding that file stays
     * clear.
     */
    public void showMistExceptPath(String path) {
        List<ImageItem> items = getAllData();
        for (int i = 1; i < items.size(); i++) {
            if (!items.get(i).path.equals(path)) {
                items.get(i).setShowMist(true);
            } else {
                items.get(i).setShowMist(false);
            }
        }
    }

    /**
     * Only sets mist on videos; flags already on images are left as they are.
     */
    public void showMistForVideos() {
        List<ImageItem> items = getAllData();
        for (int i = 1; i < items.size(); i++) {
            if (CollectionUtils.isVideo(items.get(i).path)) {
                items.get(i).setShowMist(true);
            }
        }
    }

    @Override
    public void bindItemHolder(BaseViewHolder baseViewHolder, final int position) {
        final PickPictureViewHolder holder = (PickPictureViewHolder) baseViewHolder;
        // The mode is set again on each bind, since recycled holders may have been created under
        // an earlier mode.
        holder.setMode(mode);
        // Each click listener captures the position at bind time and reports it to the
        // OnPictureClickListener.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!checkable) {
            holder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckClick(v, position);
                    }
                    BoeDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            updateCheckState(position);
        } else {
            // The placeholder gets res -1 and no check listener or check state.
            if (position == 0) {//首项为占位项
                getItem(position).res = -1;
            } else {
                holder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCheckClick(v, position);
                        }
                        BoeDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                updateCheckState(position);
            }
        }
        super.bindItemHolder(holder, position);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // mode and spanCount are fixed into the holder when it is created.
        return new PickPictureViewHolder(viewGroup, mode, spanCount);
    }

    public void setListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    public interface OnPictureClickListener {
        void onItemClick(View view, int position);

        void onCheckClick(View view, int position);
    }
}
