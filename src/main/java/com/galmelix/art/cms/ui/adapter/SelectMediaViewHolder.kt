/*
 * Renders one ImageItem cell in the media grid. At construction, width and height get the same
 * sizeByRatio value. bind then shows or hides the delete and video icons by MediaType2 and loads
 * the item's viewer path into the image view.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ItemCmsSelectMediaBinding
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.sizeByRatio

class SelectMediaViewHolder(bindingView: ItemCmsSelectMediaBinding, spanCount: Int) : RecyclerView.ViewHolder(bindingView.root) {


    init {
        itemView.layoutParams.also { p ->
            p.width = p.sizeByRatio(0.2933f)
            p.height = p.sizeByRatio(0.2933f)
        }
    }

    private val binding = bindingView

    /**
     * Fixed types hide the delete button, and only NORMAL_VIDEO shows the video icon. FIXED_VIDEO
     * loads a single frame through displayFrame, while every other type loads through into.
     */
    fun bind(vo: ImageItem, type: MediaType2) {
        getBinding().ivDelete.visibility = if (type.isFix()) View.GONE else View.VISIBLE
        getBinding().ivVideo.visibility = if (type == MediaType2.NORMAL_VIDEO) View.VISIBLE else View.GONE
        val path = vo.getViewerPath()
        ImageLoaderManager.getInstance(null).apply {
            load(path)
            placeholder(R.mipmap.icon_my_drawing_sheet)
            if (type == MediaType2.FIXED_VIDEO) {
                displayFrame(getBinding().ivImage, 500_000L)
            } else {
                into(getBinding().ivImage)
            }
        }
    }

    fun getBinding() = binding
}
