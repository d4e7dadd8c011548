/*
 * Renders one Program cell. On creation, width and height get the same sizeByRatio value, and bind
 * shows the program's preview image.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.databinding.ItemCmsSelectMediaBinding
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.sizeByRatio

class SelectProgramViewHolder(bindingView: ItemCmsSelectMediaBinding, spanCount: Int) : RecyclerView.ViewHolder(bindingView.root) {

    private val binding = bindingView

    init {
        itemView.layoutParams.also { p ->
            p.width = p.sizeByRatio(0.2933f)
            p.height = p.sizeByRatio(0.2933f)
        }
    }

    /**
     * Loads previewImgUrl with a placeholder drawable and always hides the video icon, since
     * program cells reuse the media cell layout.
     */
    fun bind(vo: Program) {
        ImageLoaderManager.getInstance(itemView.context).apply {
            load(vo.previewImgUrl)
            placeholder(R.drawable.default_bg_cdb3dd)
            into(binding.ivImage)
        }
        binding.ivVideo.visibility = View.GONE
    }

    fun getBinding() = binding
}
