/*
 * A full-screen pager previews album images and lets the user pick some of them, up to a cap, then
 * returns the picks to the calling screen. afterInit wires the buttons, then passes loadAlbumMedia
 * to the storage permission request. AlbumMediaCollection loads the album named by the "ID" extra
 * and fills allImages, which the pager adapter shares by reference. refreshPages then jumps to the
 * page whose path matches the "PATH" extra. Page changes keep currentPosition current,
 * toggleCurrentItem edits the selection at that page, and confirm hands selectedImages back under
 * "ARRAY".
 */
package com.galmelix.art.cms.ui.activity.publish

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ActivityCmsMediaPreviewBinding
import com.galmelix.art.cms.service.loader.AlbumMediaCollection
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.photo.preview.adapter.PreviewPagerAdapter
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import com.boedata.analytics.android.sdk.BoeDataInstrumented
import unnamed.ContextUtils

/**
 * Open so that subclasses can change the loader id, the cap, the per-item check and the toasts.
 * binding and adapter are lateinit and are set in initContentView, so anything that touches them
 * must run after it.
 */
open class CmsPicPreviewAct : BaseCmsAct(), ViewPager.OnPageChangeListener {
    protected lateinit var binding: ActivityCmsMediaPreviewBinding
    private var collection: AlbumMediaCollection? = null
    protected lateinit var adapter: PreviewPagerAdapter
    private var currentPosition = 0
    private val picLoaderId = 1
    private val picMaxCount = 30

    protected open val loaderId: Int
        get() = picLoaderId

    protected open val maxCount: Int
        get() = picMaxCount

    /**
     * The adapter holds this same list, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to refresh the pages.
     */
    protected val allImages: ArrayList<ImageItem> = ArrayList()
    protected val selectedImages = ArrayList<ImageItem>()
    protected open fun canSelect(vo: ImageItem): Boolean {
        return true
    }

    private fun updateCounter(position: Int) {
        // Shows a one-based position, so page 0 of 12 reads "1/12".
        val total = String.format("%s/%s", position + 1, adapter.count)
        binding.tvPosition.text = total
        val vo = adapter.getImage(position)
        binding.btnSelect.isSelected = vo.isChecked
    }

    @BoeDataInstrumented
    private fun onCancelClick(v: View?) {
        setResult(RESULT_CANCELED)
        finish()
        BoeDataAutoTrackHelper.trackViewOnClick(v)
    }

    @BoeDataInstrumented
    private fun onSelectClick(v: View?) {
        toggleCurrentItem()
        BoeDataAutoTrackHelper.trackViewOnClick(v)
    }

    @BoeDataInstrumented
    private fun onConfirmClick(v: View?) {
        confirmSelection()
        BoeDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * For example, with A=1 and B=2 selected, unchecking A removes it and sets A to 0, and the
     * renumber sets B to 1. Checking C after that appends it, giving B=1 and C=2.
     */
    private fun toggleItem(vo: ImageItem) {
        vo.isChecked = !vo.isChecked
        if (vo.isChecked) {
            var min = selectedImages.size
            vo.sortNum = min
            if (!selectedImages.contains(vo)) {
                selectedImages.add(vo)
            }
        } else {
            var min = 0
            vo.sortNum = min
            selectedImages.remove(vo)
        }
        // renumber the selection starting at 1
        var sort_num = 0
        for (imageItem2 in selectedImages) {
            var min = ++sort_num
            imageItem2.sortNum = min
        }
        binding.btnSelect.isSelected = vo.isChecked
        updateBottomBar()
    }

    /**
     * While nothing is selected, the count badge is hidden and the confirm text turns gray.
     */
    private fun updateBottomBar() {
        if (!selectedImages.isEmpty()) {
            binding.tvSelectedCount.visibility = View.VISIBLE
            binding.countBackground.visibility = View.VISIBLE
            binding.tvConfirm.setTextColor(ContextCompat.getColor(ContextUtils.getContext(this), R.color.color_btn_primary))
        } else {
            binding.tvSelectedCount.visibility = View.GONE
            binding.countBackground.visibility = View.GONE
            binding.tvConfirm.setTextColor(ContextCompat.getColor(ContextUtils.getContext(this), R.color.gray))
        }
        binding.tvSelectedCount.text = selectedImages.size.toString()
    }

    /**
     * Reads the caller's selection from the "ARRAY" extra again on every access. It falls back to
     * an empty list when the extra is missing or is not an ArrayList.
     */
    protected val previouslySelected: ArrayList<ImageItem>
        get() {
            val imageFile = intent.getSerializableExtra("ARRAY")
            var imageItems: java.util.ArrayList<ImageItem>? = null
            if (imageFile is java.util.ArrayList<*>) {
                imageItems = imageFile as java.util.ArrayList<ImageItem>
            }
            if (imageItems == null)
                imageItems = ArrayList<ImageItem>()
            return imageItems
        }

    protected open fun showMaxCountToast() {
        showToast(String.format(getString(R.string.cms_max_upload_pic_count), maxCount))
    }

    protected open fun showMinCountToast() {
        makeToast(R.string.cms_min_upload_pic_count)
    }

    /**
     * The collection is kept in a field so that onDestroy can unbind it.
     */
    protected fun loadAlbumMedia() {
        collection = AlbumMediaCollection(loaderId)
        collection?.bind(this, object: AlbumMediaCollection.Callback {
            override fun onMediaLoaded(imageItems: ArrayList<ImageItem>) {
                allImages.clear()
                selectedImages.clear()
                // restore the checked state and order of items passed in by the caller
                for (item in imageItems) {
                    // Items are matched by path, so a loaded item takes the caller's sortNum and
                    // checked state.
                    val selected = previouslySelected.find { it.path == item.path }
                    selected?.let {
                        item.sortNum = selected.sortNum
                        item.isChecked = true
                    }
                }
                selectedImages.addAll(previouslySelected)
                allImages.addAll(imageItems)
                refreshPages()
            }

            // An empty album leaves the pages and the selection as they were.
            override fun onMediaEmpty() {}
        })
        collection?.loadMedia(getAlbumId())
    }

    @SuppressLint("SetTextI18n")
    protected fun refreshPages() {
        adapter.notifyDataSetChanged()
        // Holds the last index whose path equals the "PATH" extra, or -1 when none matches. In
        // either case the pager falls back to page 0.
        var realcurr = -1
        for (index in 0..allImages.lastIndex) {
                if (getCurrentPath() == allImages[index].path ) realcurr = index
        }
        binding.viewPager.setCurrentItem(if (realcurr == -1) 0 else realcurr, false)
        currentPosition = if (realcurr == -1) 0 else realcurr
        // When the target is page 0, the counter and the select button are set here directly,
        // because the page-change callback might not report a page the pager already shows.
        if (realcurr > 0) {
            binding.viewPager.setCurrentItem(currentPosition, false)
        } else {
            updateCounter(0)
        }
        binding.tvPosition.text = "${currentPosition+1}/${adapter.count}"
        updateBottomBar()
    }

    override fun afterInit() {
        super.afterInit()
        binding.ivBack.setOnClickListener(View.OnClickListener { onCancelClick(it) })
        binding.btnSelect.setOnClickListener(View.OnClickListener { onSelectClick(it) })
        binding.tvConfirm.setOnClickListener(View.OnClickListener { onConfirmClick(it) })
        // Media loading is handed in as the callback of the permission request.
        requestPermissionsIfNeeded(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { loadAlbumMedia() }
    }

    override fun initContentView() {
        initBlackActionBar()
        topLayout.visibility = View.GONE
        val mainLayout = contentLayout.findViewById<View>(R.id.main_container)
        // The !! throws if the content layout has no main_container.
        val binding = ActivityCmsMediaPreviewBinding.bind(mainLayout!!)
        this.binding = binding
        adapter = PreviewPagerAdapter(supportFragmentManager, allImages, 222)
        binding.viewPager.setAdapter(adapter)
        binding.viewPager.addOnPageChangeListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_media_preview
    }

    /**
     * Returns "" when the extra is absent.
     */
    protected fun getCurrentPath():String {
        return intent.getStringExtra("PATH") ?: ""
    }

    protected fun getAlbumId(): String {
        return intent.getStringExtra("ID") ?: ""
    }

    override fun onDestroy() {
        // collection stays null if loadAlbumMedia never ran.
        if (collection != null) {
            collection!!.unbind()
        }
        super.onDestroy()
    }

    /**
     * toggleCurrentItem depends on currentPosition to know which image is on screen.
     */
    override fun onPageSelected(position: Int) {
        updateCounter(position)
        currentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * getOrNull guards against an empty or not yet loaded list. The cap is checked only when
     * adding, so a checked item can always be unchecked. For example, with maxCount 30 and 30
     * selected, tapping an unchecked image shows the toast instead.
     */
    protected open fun toggleCurrentItem() {
        val vo: ImageItem? = allImages.getOrNull(currentPosition)
        if (vo != null) {
            if (!vo.isChecked && selectedImages.size == maxCount) {
                showMaxCountToast()
                return
            }
            if (canSelect(vo)) {
                toggleItem(vo)
            }
        }
    }

    protected open fun confirmSelection() {
        // Confirming requires at least one selected image.
        if (selectedImages.isEmpty()) {
            showMinCountToast()
            return
        }
        val intent = Intent()
        // This is the same key that previouslySelected reads, so the result can be passed back in
        // to reopen the preview with the selection restored.
        intent.putExtra("ARRAY", selectedImages)
        setResult(RESULT_OK, intent)
        finish()
    }
}
