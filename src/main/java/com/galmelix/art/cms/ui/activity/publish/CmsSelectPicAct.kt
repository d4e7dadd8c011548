/*
 * Shows the device's images one album folder at a time in a three-column grid, lets the user check
 * up to maxCount of them, and returns the checked ImageItems under the "ARRAY" extra. After the
 * storage read permission is requested, albums load, the first one is selected, and its media is
 * fetched through AlbumMediaCollection unless it is already cached on the folder. The selection
 * starts from the incoming "ARRAY" extra, is passed to the adapter's constructor, and is changed
 * by check clicks and by preview results. The preview and edit screens are launched for result: a
 * preview result replaces the selection, and an edit result writes edited paths and sizes into the
 * items before finishing. Subclasses can change the limit, mode, selection filter, toasts and
 * folder popup.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ActivityCmsSelectPicBinding
import com.galmelix.art.cms.service.loader.AlbumCollection
import com.galmelix.art.cms.service.loader.AlbumMediaCollection
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.adapter.PickMediaAdapter
import com.galmelix.art.cms.ui.photo.PhotoGalleryAct
import com.galmelix.art.cms.ui.photo.adapter.PickPictureAdapter
import com.galmelix.art.cms.ui.photo.adapter.PickPictureDecoration
import java.io.File
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.FolderPopupWindow
import unnamed.ImageFolder
import unnamed.getScreenWidth
import unnamed.launchForResult
import unnamed.onClick

/**
 * Description：选择图片
 */
open class CmsSelectPicAct : BaseCmsAct(), ApiProvider {

    private lateinit var binding: ActivityCmsSelectPicBinding
    /**
     * Seeded from the incoming "ARRAY" extra and replaced as a whole by a preview result; its size
     * is what the max-count check and the edit-label counter test.
     */
    protected var selectedImages = arrayListOf<ImageItem>()
    private var albumCollection: AlbumCollection? = null
    private var mediaCollection: AlbumMediaCollection? = null
    /**
     * Written only by selectFolder; its bucketId is sent to the preview screen.
     */
    protected var currentFolder: ImageFolder? = null
        private set
    private var lastFolder: ImageFolder? = null
    private val folderItems = ArrayList<ImageFolder>()
    protected lateinit var adapter: PickMediaAdapter
    private var folderPopup: FolderPopupWindow? = null
    /**
     * Checking an unchecked image is refused once selectedImages holds exactly this many items.
     */
    protected open val maxCount = 30
    /**
     * Mode 1 shows the edit bar and the counter label; the value is also passed to both loaders.
     */
    protected open val editMode = 1

    override fun getLayoutId() = R.layout.activity_cms_select_pic

    override fun initContentView() {
        initWhiteActionBar()
        topLayout.visibility = View.GONE
        // The !! throws if the inflated content has no main_container view.
        binding = ActivityCmsSelectPicBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        val spanSize = 3 //每行3个
        val width = getScreenWidth(this, 1F)
        // Outer gap is 3/375 of the screen width, halved; for a width of 1080 this is 4.32,
        // truncated to 4.
        val spacing_outer = width * 3F / 375 / 2
        var spacing = (spacing_outer).toInt()
        // 增大间距直到剩余宽度能被列数整除
        while ((width - spacing * 4) % spanSize != 0) {
            spacing++
        }
        val itemWidth = ((width - spacing * 4) / spanSize.toFloat()).toInt()
        // The difference between a column's share of the screen and the item width; for 1080 this
        // is 360 - 352 = 8.
        val space_inner = (width / 3) - itemWidth
        val decoration = PickPictureDecoration(spacing, space_inner)
        // A missing extra or one of another type gives an empty selection.
        selectedImages = (intent.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>) ?: ArrayList()
        binding.pickPictureList.layoutManager = GridLayoutManager(this, spanSize, GridLayoutManager.VERTICAL, false)
        binding.pickPictureList.addItemDecoration(decoration)
        binding.pickPictureList.setHasFixedSize(true)
        adapter = PickMediaAdapter(this, itemWidth, selectedImages)
        adapter.setListener(object : PickPictureAdapter.OnPictureClickListener {
            override fun onItemClick(view: View, position: Int) {
                openPreview(adapter.getItem(position))
            }

            override fun onCheckClick(view: View, position: Int) {
                val pickVo = adapter.getItem(position)
                // Only adding is blocked at the limit; unchecking is always allowed.
                if (!pickVo.isChecked && selectedImages.size == maxCount) {
                    showMaxCountToast()
                    return
                }
                // A refused item is left unchanged and gives no feedback here.
                if (canSelectImage(pickVo)) {
                    adapter.toggleSelection(position)
                    updateEditText()
                }
            }
        })
        binding.pickPictureList.adapter = adapter
        binding.llOpt.visibility = if (editMode == 1) View.VISIBLE else View.GONE
    }

    protected open fun canSelectImage(vo: ImageItem): Boolean = true

    private fun updateEditText() {
        if (editMode != 1) return
        // Whether the counter appears depends on selectedImages, but the number shown is the
        // adapter's selection size.
        binding.tvEdit.text = "开始编辑" + (if (hasSelectedImages()) "(${adapter.selectedItems.size})" else "")
    }

    protected open fun showMaxCountToast() {
        showToast(String.format(getString(R.string.cms_max_upload_pic_count), maxCount))
    }

    protected open fun showMinCountToast() {
        makeToast(R.string.cms_min_upload_pic_count)
    }

    /**
     * Guards both the edit button and the next-step button, so an empty selection never leaves
     * this screen as a result.
     */
    private fun checkSelection(): Boolean {
        if (adapter.selectedItems.isEmpty()) {
            showMinCountToast()
            return false
        }
        return true
    }

    override fun afterInit() {
        super.afterInit()
        binding.tvCancel.onClick {
            // While the folder popup is open, cancel only closes it.
            if (folderPopup?.isPopupShowing() == true) {
                toggleFolderPopup(false)
            } else {
                finish()
            }
        }
        binding.tvFolder.onClick {
            toggleFolderPopup(folderPopup?.isPopupShowing() != true)
        }
        binding.tvEdit.onClick {
            if (!checkSelection()) return@onClick
            // The edited result comes back in onActivityResult as PICK_PIC_FROM_EDIT.
            launchForResult(this, PhotoGalleryAct::class.java, CmsRequestCode.PICK_PIC_FROM_EDIT, arrayOf(Pair("ARRAY", adapter.selectedItems)))
        }
        binding.tvNextStep.onClick {
            finishWithResult()
        }
        // Albums load only through this callback; what happens on denial depends on the base
        // class.
        requestPermissionsIfNeeded(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadAlbums()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected open fun toggleFolderPopup(show: Boolean) {
        if (show) {
            showFolderPopup()
            binding.tvFolder.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.file_more_up), null)
        } else {
            folderPopup?.hidePopup()
            // The dim view fades out over 200 ms and is hidden only at the end, so the fade stays
            // visible.
            ViewCompat.animate(binding.folderWindowDimView).alpha(0f)
                    .setDuration(200).withEndAction {
                        binding.folderWindowDimView.visibility = View.GONE
                    }.setInterpolator(AccelerateDecelerateInterpolator()).start()
            binding.tvFolder.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.file_more_down), null)
        }
    }

    protected open fun loadAlbums() {
        albumCollection = AlbumCollection(editMode).apply {
            bind(this@CmsSelectPicAct, object : AlbumCollection.Callback {
                override fun onAlbumsLoaded(albums: List<ImageFolder>) {
                    // Albums are appended to the list that the popup later displays.
                    folderItems.addAll(albums)
                    // The first album is opened automatically; an empty list leaves the grid
                    // unfilled.
                    folderItems.getOrNull(0)?.let {
                        lastFolder = it
                        selectFolder(it)
                    }
                    updateEditText()
                }

                override fun onAlbumsEmpty() {}
            })
            startLoading()
        }
    }

    protected open fun showFolderPopup() {
        if (folderPopup == null) {
            // Created once. Picking a folder calls onBackPressed, which closes the open popup
            // rather than leaving the screen.
            folderPopup = FolderPopupWindow(this) { folderItem ->
                selectFolder(folderItem)
                onBackPressed()
            }
            binding.folderWindowDimView.setOnClickListener {
                if (folderPopup?.isPopupShowing() == true) {
                    toggleFolderPopup(false)
                }
            }
        }
        if (folderPopup?.isPopupShowing() == false) {
            // Before Android N the popup is anchored below the toolbar. From N on it is placed at
            // an absolute screen Y, and from N_MR1 on it also gets a fixed height.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                folderPopup?.showBelow(binding.topToolbar, 0, 0, folderItems)
            } else {
                val topToolbarLocation = IntArray(2)
                binding.topToolbar.getLocationOnScreen(topToolbarLocation)
                // Screen Y of the toolbar's bottom edge; for example, a top at 72 plus a height of
                // 168 gives 240.
                val toolbarTop = topToolbarLocation[1] + binding.topToolbar.height
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    folderPopup?.setPopupHeight(resources.getDimensionPixelSize(R.dimen.space860))
                }
                folderPopup?.showAtPosition(binding.pickPictureList, 0, 0, toolbarTop, folderItems)
            }
            binding.folderWindowDimView.visibility = View.VISIBLE
            ViewCompat.animate(binding.folderWindowDimView).alpha(1f).setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(200).start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // PICK_FROM_PREVIEW is the preview result and PICK_PIC_FROM_EDIT is the edit result.
            // Results other than RESULT_OK are ignored.
            when (requestCode) {
                CmsRequestCode.PICK_FROM_PREVIEW -> {
                    handlePickResult(data)
                }
                CmsRequestCode.PICK_PIC_FROM_EDIT -> {
                    pickPicFromEdit(data)
                }
            }
        }
    }

    /**
     * Returned paths are matched by index to adapter.selectedItems and selectedImages. Empty paths
     * and fromGallery items are skipped, and every other item gets the edited path and its file
     * size.
     */
    private fun pickPicFromEdit(data: Intent?) {
        lifecycleScope.launch {
            data?.run {
                val paths = getStringArrayListExtra("ARRAY")
                paths?.forEachIndexed { index, path ->
                    if (path.isNullOrEmpty() || adapter.selectedItems[index].fromGallery) return@forEachIndexed
                    // java.io.File.length returns 0 for a file that does not exist.
                    val fileSize = File(path).length()
                    adapter.selectedItems[index].editPath = path
                    adapter.selectedItems[index].size = fileSize
                    selectedImages[index].editPath = path
                    selectedImages[index].size = fileSize
                }
            }
            // Runs even when data is null, returning the current selection unchanged.
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        if (!checkSelection()) return
        val intent = Intent()
        intent.putExtra("ARRAY", adapter.selectedItems)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun handlePickResult(data: Intent?) {
        // A missing or mistyped extra leaves the selection as it was.
        val selectItems = data?.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>
                ?: return
        adapter.selectedItems = selectItems
        selectedImages = selectItems
        // Re-applying the folder refreshes the grid with the new selection.
        currentFolder?.let { adapter.setFolder(it) }
        updateEditText()
    }

    override fun onBackPressed() {
        if (folderPopup?.isPopupShowing() == true) {
            toggleFolderPopup(false)
        } else {
            // The popup is released only when the screen is actually leaving.
            folderPopup?.release()
            super.onBackPressed()
        }
    }

    private fun hasSelectedImages(): Boolean = selectedImages.isNotEmpty()

    protected open fun openPreview(vo: ImageItem) {
        // The preview gets the current selection, the folder's bucketId (null if no folder is
        // selected) and the tapped image's path.
        launchForResult(this, CmsPicPreviewAct::class.java, CmsRequestCode.PICK_FROM_PREVIEW, arrayOf(
                Pair("ARRAY", adapter.selectedItems),
                Pair("ID", currentFolder?.bucketId),
                Pair("PATH", vo.path)
        ))
    }

    protected fun selectFolder(folder: ImageFolder) {
        currentFolder = folder
        if (!TextUtils.isEmpty(folder.name)) {
            binding.tvFolder.text = folder.name
        }
        // A folder whose images were loaded before is shown at once without querying again.
        if (folder.images?.size ?: 0 > 0) {
            adapter.setFolder(folder)
            return
        }
        // The blocking dialog is hidden in onMediaLoaded.
        showNonCancelableLoading("")
        // The previous loader is unbound before it is replaced, so only one media collection stays
        // bound.
        mediaCollection?.unbind()
        mediaCollection = AlbumMediaCollection(editMode).apply {
            bind(this@CmsSelectPicAct, object : AlbumMediaCollection.Callback {
                override fun onMediaLoaded(imageItems: ArrayList<ImageItem>) {
                    // Caching the list on the folder lets a later reselect take the fast path
                    // above.
                    folder.images = imageItems
                    adapter.setFolder(folder)
                    hideDialog()
                }

                override fun onMediaEmpty() {
                }
            })
            loadMedia(folder.bucketId)
        }
    }

    override fun onDestroy() {
        // Both loaders are unbound before the base class tears down.
        mediaCollection?.unbind()
        albumCollection?.unbind()
        super.onDestroy()
    }
}
