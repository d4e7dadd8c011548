package com.galmelix.art.cms.ui.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.BaseViewHolder
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.CollectionUtils
import unnamed.DurationFormatter

/**
 * @description: 相册item
 */
class PickMediaViewHolder(group: ViewGroup, width: Int) :
    BaseViewHolder<ImageItem>(group, R.layout.item_cms_pick_media) {
    val checkboxContainer: View = `$`(R.id.rl_checkbox)
    private val sortNumberView: TextView = `$`(R.id.tv_sort_number) as TextView
    private val selectView: ImageView = `$`(R.id.cb_select_view) as ImageView
    val coverView: ImageView
    private val videoDurationView: TextView

    /**
     * 绑定数据
     */
    override fun bind(data: ImageItem?) {
        data ?: return
        ImageLoaderManager.getInstance(null).apply {
            placeholder(R.drawable.igallery_bg_default)
            load(data.getViewerPath())
            into(coverView)
        }
        sortNumberView.visibility = if (data.sortNum != 0) View.VISIBLE else View.GONE
        sortNumberView.text = data.sortNum.toString()
        selectView.visibility = if (data.sortNum != 0) View.GONE else View.VISIBLE
        if (CollectionUtils.isVideo(data.path)) {
            // 显示时间
            if (TextUtils.isEmpty(data.duration)) {
                videoDurationView.visibility = View.GONE
            } else {
                val duration = DurationFormatter.format((data.duration ?: "0").toLong())
                videoDurationView.visibility = View.VISIBLE
                videoDurationView.text = duration
            }
        } else {
            videoDurationView.visibility = View.GONE
        }
    }

    init/*固定大小*/ {
        val lp = itemView.layoutParams as RecyclerView.LayoutParams
        lp.width = width
        lp.height = width
        itemView.layoutParams = lp
        coverView = `$`(R.id.coverIv) as ImageView
        videoDurationView = `$`(R.id.videoTv) as TextView
    }
}
