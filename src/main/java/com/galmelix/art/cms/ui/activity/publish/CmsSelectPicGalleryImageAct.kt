/*
 * Lists the images of one gallery folder, given as the "ID" extra, in a three-column grid and lets
 * the user build a multi-image selection. The selection passed in as "ARRAY" goes to
 * GalleryImageAdapter. Each loaded page is marked checked against it by materialUrl, and the title
 * shows its size after onSelectionChange. An item action hands the loaded items to provideApi()
 * and opens CmsGalleryPicPreviewAct, and an OK result from there replaces the selection and
 * redraws the grid. The confirm button returns the selection as "ARRAY" with RESULT_OK.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ActivityCmsSelectGalleryFolderBinding
import com.galmelix.art.cms.ui.activity.BaseCmsListAct
import com.galmelix.art.cms.ui.adapter.GalleryImageAdapter
import com.galmelix.art.cms.ui.adapter.ImageItemActionListener
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.photo.adapter.PickPictureDecoration
import com.galmelix.art.cms.viewmodel.CmsGalleryFolderViewModel
import unnamed.ActivityStarter
import unnamed.ApiProvider
import unnamed.ContextUtils
import unnamed.LoadType
import unnamed.clicks

class CmsSelectPicGalleryImageAct : BaseCmsListAct<ImageItem>(), ApiProvider, ImageItemActionListener {

    lateinit var binding: ActivityCmsSelectGalleryFolderBinding

    override val viewModel: CmsGalleryFolderViewModel by viewModels()

    /**
     * This is read from the intent on each access and is 0 when the launcher gave no "ID".
     */
    private val folderId: Int
        get() {
            return intent.getIntExtra("ID", 0)
        }

    private val recyclerSetup: (RecyclerView.() -> Unit) = {
        val space =
            ContextUtils.dpToPx(this@CmsSelectPicGalleryImageAct, 1f) / 3 - computeItemWidth()
        val decoration = PickPictureDecoration(
            computeSpacing(), space
        )
        layoutManager = GridLayoutManager(this@CmsSelectPicGalleryImageAct, 3, GridLayoutManager.VERTICAL, false)
        (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        itemAnimator = null
        addItemDecoration(decoration)
    }

    /**
     * The gap grows by one until margin minus four gaps divides by three; e.g. margin 14 and gap 2
     * gives 6, so each item is 2.
     */
    private fun computeItemWidth(): Int {
        val margin = ContextUtils.dpToPx(this, 1F)
        var tempGap = computeSpacing()

        // widen the gap until the remaining width splits evenly into three columns
        var result: Int
        while (true) {
            result = margin - tempGap * 4
            if (result % 3 == 0) {
                return (result / 3f).toInt()
            }
            tempGap++
        }
    }

    /**
     * For example, 750 px gives 750 × 3 / 375 / 2 = 3.
     */
    private fun computeSpacing(): Int {
        return (ContextUtils.dpToPx(this, 1f) * 3f / 375f / 2f).toInt()
    }

    override fun afterInit() {
        super.afterInit()
        viewModel.resultLiveData.observe(this) { result ->
            val items = result.sourceData as ArrayList<ImageItem>? ?: emptyList()
            // Matching is by materialUrl, so items picked earlier show as checked when their page
            // loads, and they take the sortNum of the stored entry.
            items.forEach { bean ->
                val first = selectedItems.find { it.materialUrl == bean.materialUrl }
                if (first != null) {
                    bean.isChecked = true
                    bean.sortNum = first.sortNum
                }
            }
            // Only a MORE load appends, and the no-more footer shows only when a MORE page has no
            // further pages.
            listView.setData(items, result.loadType == LoadType.MORE, true, isEnableNotify = result.loadType == LoadType.MORE && !result.hasMore)
            listView.setEnableLoadMore(result.hasMore)
        }
        listView.autoRefresh()
    }

    override fun onItemAction(vo: ImageItem, position: Int) {
        // The preview gets the loaded list through provideApi, while the intent carries only the
        // position ("DATA") and the selection; before createAdapter runs, an empty list is sent.
        provideApi().setImageItems(adapter?.getItems() ?: arrayListOf())
        ActivityStarter.startForResult(
            this,
            CmsGalleryPicPreviewAct::class.java,
            CmsRequestCode.PICK_GALLERY_PIC_FROM_PREVIEW,
            "DATA" to position, "ARRAY" to selectedItems
        )
    }

    private fun updateTitle() {
        // For example, two selected gives "已选择2幅艺术画作", and an empty selection falls back to the
        // plain title.
        val title = if (selectedItems.isNotEmpty()) {
            "已选择${selectedItems.size}幅艺术画作"
        } else {
            "艺术画作"
        }
        titleView.text = title
    }

    override fun onSelectionChange() {
        updateTitle()
    }

    /**
     * This instance is handed to GalleryImageAdapter in createAdapter, and it is updated in place
     * with clear and addAll, never reassigned.
     */
    private val selectedItems = arrayListOf<ImageItem>()

    override fun initContentView() {
        binding =
            ActivityCmsSelectGalleryFolderBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        initWhiteActionBar()
        super.initContentView()
        rightTextButton.text = getString(R.string.cms_btn_ok)
        rightTextButton.visibility = View.VISIBLE
        rightTextButton.setTextColor(resources.getColor(R.color.color_cms_btn_primary))
        // Confirm returns the current selection to the launcher, which is the folder screen when
        // started from there.
        rightTextButton.clicks(this) {
            setResult(Activity.RESULT_OK, Intent().putExtra("ARRAY", selectedItems))
            finish()
        }
        // This needs the "ARRAY" extra, and it fills the list before updateTitle runs so the first
        // title counts it.
        selectedItems.addAll(intent.getSerializableExtra("ARRAY") as ArrayList<ImageItem>)
        updateTitle()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only preview results act here, and a null or wrongly typed list leaves the selection
        // unchanged, unlike the folder screen, which clears it.
        if (resultCode == Activity.RESULT_OK && requestCode == CmsRequestCode.PICK_GALLERY_PIC_FROM_PREVIEW) {
            val items =
                data?.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>
            if (items != null) {
                selectedItems.clear()
                selectedItems.addAll(items)
                // The whole list is refreshed because any loaded item's check state may have
                // changed.
                adapter?.notifyDataSetChanged()
                updateTitle()
            }
        }
    }

    override val container: ViewGroup get() = binding.listContainer

    override val setupRecycleProcess: ((RecyclerView) -> Unit)?
        get() = recyclerSetup

    /**
     * It is kept so onItemAction and onActivityResult can reach the adapter, and it is null until
     * createAdapter runs.
     */
    private var adapter: GalleryImageAdapter? = null
    override fun createAdapter(): RecycleBaseAdapter<ImageItem> = GalleryImageAdapter(
        ContextUtils.weakRef(this), computeItemWidth(), selectedItems
    ).apply {
        setHasStableIds(true)
        adapter = this
    }

    override fun onLoadMore() {
        // folderId is passed so that pages come only from this folder.
        viewModel.loadData(LoadType.MORE, folderId)
    }

    override fun onRefresh() {
        viewModel.loadData(LoadType.FIRST, folderId)
    }

    override fun getLayoutId() = R.layout.activity_cms_select_gallery_folder
}
