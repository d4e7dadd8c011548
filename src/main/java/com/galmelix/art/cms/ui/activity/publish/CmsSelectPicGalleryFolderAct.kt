/*
 * Shows gallery folders as a three-column grid loaded page by page through
 * CmsGalleryFolderViewModel, and carries an image selection through a nested picker. The selection
 * arrives as the "ARRAY" extra in initContentView. Tapping a folder opens
 * CmsSelectPicGalleryImageAct with that selection and the folder id. When that screen returns OK,
 * the returned list replaces the selection and goes straight back to this screen's caller before
 * it finishes. Refresh and load-more both ask the view model, and its resultLiveData observer
 * feeds the list view.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ActivityCmsSelectGalleryFolderBinding
import com.galmelix.art.cms.ui.activity.BaseCmsListAct
import com.galmelix.art.cms.ui.adapter.GalleryFolderAdapter
import com.galmelix.art.cms.ui.adapter.ImageItemListener
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.GridSpacingItemDecoration
import com.galmelix.art.cms.ui.custom.easyrecyclerview.layoutmanager.FullyGridLayoutManager
import com.galmelix.art.cms.viewmodel.CmsGalleryFolderViewModel
import unnamed.ActivityStarter
import unnamed.ContextUtils
import unnamed.LoadType

class CmsSelectPicGalleryFolderAct : BaseCmsListAct<ImageItem>(), ImageItemListener {

    /**
     * This screen holds the selection without changing it; it is filled from the launching intent
     * and replaced whole by the nested picker's result.
     */
    private val selectedItems = arrayListOf<ImageItem>()

    lateinit var binding: ActivityCmsSelectGalleryFolderBinding

    override val viewModel: CmsGalleryFolderViewModel by viewModels()

    /**
     * The base list applies this through setupRecycleProcess; the spacing decoration starts from
     * the same computeSpacing gap that computeItemWidth begins with.
     */
    private val recyclerSetup: (RecyclerView.() -> Unit) = {
        layoutManager = FullyGridLayoutManager(this@CmsSelectPicGalleryFolderAct, 3, GridLayoutManager.VERTICAL, false)
        addItemDecoration(
            GridSpacingItemDecoration(
                3,
                computeSpacing(), false
            )
        )
    }

    /**
     * Starts from computeSpacing and raises the gap one pixel at a time until margin minus four
     * gaps divides by three, then returns a third of that; e.g. margin 10 and gap 1 gives 6, so
     * each item is 2.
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
     * Scales the pixel size of 1dp by 3/375, halves it and truncates; e.g. 1000 px gives 4, and
     * anything under 250 px gives 0.
     */
    private fun computeSpacing(): Int {
        return (ContextUtils.dpToPx(this, 1f) * 3f / 375f / 2f).toInt()
    }

    override fun afterInit() {
        super.afterInit()
        // Only a MORE load appends. isEnableNotify (the no-more footer) is set only when a MORE page reports no further
        // pages.
        viewModel.resultLiveData.observe(this) { result ->
            listView.setData(result.sourceData as ArrayList<ImageItem>?
                ?: emptyList(), result.loadType == LoadType.MORE, true, isEnableNotify = result.loadType == LoadType.MORE && !result.hasMore)
            // Load-more stays enabled only while the latest page reported more data.
            listView.setEnableLoadMore(result.hasMore)
        }
        listView.autoRefresh()
    }

    /**
     * Request code PICK_PIC_FROM_GALLERY_FOLDER must match the check in onActivityResult. The
     * selection goes as "ARRAY" and the folder as "ID".
     */
    override fun onItemSelect(vo: ImageItem, position: Int) {
        ActivityStarter.startForResult(
            this,
            CmsSelectPicGalleryImageAct::class.java,
            CmsRequestCode.PICK_PIC_FROM_GALLERY_FOLDER,
            "ARRAY" to selectedItems, "ID" to vo.id
        )
    }

    override fun initContentView() {
        // The container getter reads binding, so binding must be set before super.initContentView
        // can reach it.
        binding = ActivityCmsSelectGalleryFolderBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        titleView.text = "艺术画作"
        initWhiteActionBar()
        super.initContentView()
        // The launching intent must carry an "ARRAY" list, because this cast has no null fallback.
        selectedItems.addAll(intent.getSerializableExtra("ARRAY") as ArrayList<ImageItem>)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the selection and this screen as they
        // are, so backing out of a folder returns here.
        if (resultCode == Activity.RESULT_OK && requestCode == CmsRequestCode.PICK_PIC_FROM_GALLERY_FOLDER) {
            // A missing or wrongly typed extra yields an empty list, which then clears the
            // selection.
            val items =
                data?.getSerializableExtra("ARRAY") as? ArrayList<ImageItem> ?: arrayListOf()
            selectedItems.clear()
            selectedItems.addAll(items)
            // The result goes straight to this screen's caller, so confirming inside a folder ends
            // the whole picker in one step.
            setResult(Activity.RESULT_OK, Intent().putExtra("ARRAY", selectedItems))
            finish()
        }
    }

    override val container: ViewGroup get() = binding.listContainer

    override val setupRecycleProcess: ((RecyclerView) -> Unit)?
        get() = recyclerSetup

    /**
     * Item width is computed once, when the adapter is built, and stable ids are switched on.
     */
    override fun createAdapter(): RecycleBaseAdapter<ImageItem> = GalleryFolderAdapter(
        ContextUtils.weakRef(this), computeItemWidth()
    ).apply {
        setHasStableIds(true)
    }

    override fun onLoadMore() {
        // This screen pages without a folder id, unlike the image screen.
        viewModel.loadData(LoadType.MORE)
    }

    override fun onRefresh() {
        viewModel.loadData(LoadType.FIRST)
    }

    override fun getLayoutId() = R.layout.activity_cms_select_gallery_folder
}
