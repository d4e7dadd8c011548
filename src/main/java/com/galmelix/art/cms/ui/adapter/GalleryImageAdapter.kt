/*
 * Shows gallery images as square tiles and lets the user pick up to 30, numbering the picks in the
 * order they were made. selectedItems is the same list object passed to the constructor, so the
 * caller sees each change. Binding restores the checked state from that list by matching
 * materialUrl. A checkbox tap updates the list, renumbers the picks and refreshes the affected
 * rows before onSelectionChange is called.
 */
package com.galmelix.art.cms.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ItemCmsGalleryImageBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import unnamed.ToastUtils
import unnamed.onClick
import java.lang.ref.WeakReference

class GalleryImageAdapter constructor(
    val container: WeakReference<ImageItemActionListener>,
    // 宽度
    private val itemSize: Int,
    selectedItemList: ArrayList<ImageItem>
) :
    RecycleBaseAdapter<ImageItem>() {

    /**
     * 已选中的图片
     */
    var selectedItems: ArrayList<ImageItem> = selectedItemList
        private set


    /**
     * Adapter positions of rows shown as selected. These rows are refreshed so their number badges
     * stay current.
     */
    private val selectedPositions = arrayListOf<Int>()

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleSelection(item: ImageItem, position: Int) {
        // Only a new pick is refused at the limit; unchecking always goes ahead.
        if (!item.isChecked && selectedItems.size >= 30) {
            ToastUtils.show("最多只能选30张照片")
            return
        }
        item.isChecked = !item.isChecked
        if (item.isChecked && !selectedItems.contains(item)) {
            selectedItems.add(item)
            // An appended pick takes the next number: with 3 already picked, the new one gets 4.
            item.sortNum = selectedItems.size
        } else if (!item.isChecked && selectedItems.contains(item)) {
            selectedItems.remove(item)
            item.sortNum = 0
        }
        // Renumbers from 1 in the current order to close gaps. Picks 1, 2 and 3 with 2 removed
        // become 1 and 2.
        selectedItems.sortedBy { it.sortNum }.forEachIndexed { index, imageItem ->
            imageItem.sortNum = index + 1
        }
        if (item.isChecked) {
            selectedPositions.add(position)
        } else {
            selectedPositions.remove(position)
            // The unchecked row is refreshed separately because it has just left
            // selectedPositions.
            notifyItemChanged(position)
        }
        // 刷新所有已选中项，使序号同步更新
        selectedPositions.forEach { notifyItemChanged(it) }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is GalleryImageViewHolder) {
            val vo = getItem(position)
            // A row whose item is not in selectedItems keeps that item's own isChecked and
            // sortNum.
            selectedItems.find { it.materialUrl == vo.materialUrl }?.let {
                vo.isChecked = true
                vo.sortNum = it.sortNum
                if (!selectedPositions.contains(position)) {
                    selectedPositions.add(position)
                }
            }
            holder.bind(vo)
            holder.itemView.onClick {
                container.get()?.onItemAction(vo, position)
            }
            // The selection is toggled before onSelectionChange, so the listener sees the updated
            // selectedItems.
            holder.binding.rlCheckbox.onClick {
                toggleSelection(vo, position)
                container.get()?.onSelectionChange()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (showEmpty && viewType == 10000) {
            super.onCreateViewHolder(parent, viewType)
        } else {
            GalleryImageViewHolder(
                ItemCmsGalleryImageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), itemSize
            )
        }
    }
}
