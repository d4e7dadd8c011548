/*
 * Shows one folder's images in a grid and keeps each image's checked flag and 1-based pick number
 * (sortNum) in step with the shared selectedItems list. setFolder stores the folder, and
 * syncSelection copies selection state onto that folder's images by path and reloads the adapter.
 * selectItem repeats the path match for each bound row. Clicks are forwarded to the listener with
 * the row position, and toggleSelection adds or removes an item and renumbers the selection.
 */
package com.galmelix.art.cms.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.BaseViewHolder
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galmelix.art.cms.ui.photo.adapter.PickPictureAdapter
import unnamed.ImageFolder
import unnamed.onClick

/**
 * @description: 一个文件夹的相册结构
 */
class PickMediaAdapter(
    ctx: Context, private val itemWidth: Int,
    selectedItemList: ArrayList<ImageItem>
) : RecyclerArrayAdapter<ImageItem>(ctx) {
    /**
     * Entries are the chosen items; selectItem turns an entry's index into its pick number.
     */
    var selectedItems: ArrayList<ImageItem> = selectedItemList
    private var currentFolder: ImageFolder? = null
    private var listener: PickPictureAdapter.OnPictureClickListener? = null
    /**
     * Marks the item at position as checked when a non-gallery selected entry has the same path,
     * and gives it that entry's index plus one, so a match at index 2 gets sortNum 3.
     */
    private fun selectItem(position: Int) {
        val item = getItem(position)
        //  比对记录选择项，先找到对应的index，而后直接使用对应的sortnum
        if (!selectedItems.isNullOrEmpty()) {
            val index = selectedItems.indexOfFirst { selectItem ->
                if (selectItem.fromGallery || selectItem.path != item.path) {
                    false
                } else {
                    true
                }
            }
            // 达成选择条件，标记选中
            if (index != -1) {
                item.isChecked = true
                item.sortNum = index + 1
                // The contains check keeps an item already in the list from being added twice.
                if (!selectedItems.contains(item)) {
                    // 加入列表
                    selectedItems.add(item)
                }
            }
        }
    }

    /**
     * If the folder or its images are null, the adapter ends up empty because clear still runs
     * with nothing added.
     */
    private fun syncSelection() {
        val blurd = ArrayList<ImageItem>()
        currentFolder?.images?.let { images ->
            for (item in selectedItems) {
                // Only the first image with a matching path receives the selected entry's checked
                // flag and sortNum.
                val targetItem = images.find { imageItem ->
                    if (imageItem.fromGallery || imageItem.path != item.path) {
                        false
                    } else {
                        true
                    }
                }
                if (targetItem != null) {
                    targetItem.isChecked = true
                    targetItem.sortNum = item.sortNum
                }
            }
            blurd.addAll(images)
        }
        clear()
        addAll(blurd)
    }

    override fun bindItemHolder(holder: BaseViewHolder<*>, position: Int) {
        if (holder is PickMediaViewHolder) {
            // The selection match runs before bind so the holder shows the current number.
            selectItem(position)
            holder.bind(getItem(position))
            //item点击监听
            holder.coverView.onClick {
                // The position is captured when the row is bound, and the listener receives that
                // value.
                listener?.onItemClick(it, position)
            }
            // status被点击
            holder.checkboxContainer.onClick {
                listener?.onCheckClick(it, position)
            }
        }
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int) =
        PickMediaViewHolder(parent, itemWidth)

    fun setListener(listener: PickPictureAdapter.OnPictureClickListener) {
        this.listener = listener
    }

    /**
     * 设置一个新的文件夹
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setFolder(currentImageFolder: ImageFolder) {
        currentFolder = currentImageFolder
        // The folder must be set first because syncSelection reads currentFolder.
        syncSelection()
        notifyDataSetChanged()
    }

    /**
     * 更新选中状态
     */
    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelection(position: Int) {
        // A newly checked item gets the list size after adding it, so a third pick gets 3; an
        // unchecked item is removed and reset to 0.
        val item = getItem(position)
        item.isChecked = !item.isChecked
        if (item.isChecked && !selectedItems.contains(item)) {
            selectedItems.add(item)
            item.sortNum = selectedItems.size
        } else if (!item.isChecked && selectedItems.contains(item)) {
            selectedItems.remove(item)
            item.sortNum = 0
        }
        // 排序
        selectedItems.sortedWith(SortNumComparator<ImageItem>())
            .forEachIndexed { index: Int, imageItem: ImageItem ->
                imageItem.sortNum = index + 1
            }
        notifyDataSetChanged()
    }


}
