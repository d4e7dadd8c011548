/*
 * Shows one image of a preview pager, taking its index and corner radius from the arguments and
 * its path from the host activity through PreviewActions. The fragment is registered on the
 * default EventBus from onCreate until onDestroy. A RefreshImageBean event reloads the image when
 * it carries this page's index or -1. initData reads img, which only initListener assigns, so
 * initListener has to run first or the lateinit access throws.
 */
package com.galmelix.art.cms.ui.photo.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.ui.fragment.BaseFragment
import com.galmelix.hzx.pesdk.bean.PicEditBean
import com.galmelix.hzx.pesdk.bean.RefreshImageBean
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.dpToPx
import unnamed.fragmentContext
import unnamed.viewClick

class PreViewCutImageFrag : BaseFragment() {
    /**
     * Index of this page, used both to look up the image and in delete and refresh matching.
     */
    private var position = 0
    /**
     * A value of 0 loads the image plainly with 15dp side margins; any other value loads it with
     * rounded corners of that radius.
     */
    private var corner: Float = 0f

    private lateinit var img: ImageView

    /**
     * 获取当前position图片
     */
    private fun getPicEditBean(): PicEditBean? {
        // This is null when the activity does not implement PreviewActions or has no bean for this
        // index.
        return (activity as? PreviewActions)?.getPicEditBean(position)
    }

    private fun getImageLoader(): BaseImageLoader {
        // A missing bean falls back to loading an empty path.
        return ImageLoaderManager.getInstance(hostActivity)
            .load(getPicEditBean()?.viewerPath ?: "")
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_gallery_image_preview, null)
    }

    override fun initData() {
        arguments?.let {
            position = it.getInt("pos")
            corner = it.getFloat("corner")
        }
        if (corner == 0f) {
            img.layoutParams = (img.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                setMargins(dpToPx(fragmentContext(this@PreViewCutImageFrag), 15), 0, dpToPx(fragmentContext(this@PreViewCutImageFrag), 15), 0)
            }
        }
        updateImage()
        img.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(refreshImageBean: RefreshImageBean) {
        val refreshposition = refreshImageBean.pos
        // -1 refreshes every page, and any other index refreshes only the page that matches it.
        if (refreshposition == -1 || this.position == refreshposition) {
            updateImage()
        }
    }

    override fun initListener() {
        img = rootView.findViewById<ImageView>(R.id.iv_preview_origin)!!
        // Tapping the image asks the host to delete the image at this page's index.
        img.viewClick {
            (activity as? PreviewActions)?.onImageDeleted(position)
        }
    }

    private fun updateImage() {
        // EventBus delivers on the posting thread by default, so the load is posted onto the
        // view's UI thread.
        img.post { applyImage() }
    }

    private fun applyImage() {
        when(corner) {
            0f -> getImageLoader().into(img)
            else -> getImageLoader().displayWithRadius(corner, img)
        }
    }

    companion object Factory {
        val TAG: String = PreViewCutImageFrag::class.java.simpleName

        /**
         * The arguments hold the index under "pos" and the radius under "corner", which initData
         * reads back.
         */
        fun newInstance(position: Int, corner: Float): PreViewCutImageFrag {
            val fragment = PreViewCutImageFrag()
            val args = Bundle()
            args.putString("tag", TAG)
            args.putInt("pos", position)
            args.putFloat("corner", corner)
            fragment.arguments = args
            return fragment
        }
    }
}
