/*
 * Shows a swipeable full-screen preview of the images returned by the API provider and lets the
 * user pick up to 30 of them. On start it reads the already-selected items and the start page from
 * the launching intent. It builds a fresh copy of the provider's images and marks each one checked
 * if an equal item is in the selection. Paging updates the index label and the check button. The
 * check button adds or removes the current image and renumbers the selection. Confirm returns the
 * selection under "ARRAY" with RESULT_OK, and cancel returns RESULT_CANCELED.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ActivityCmsMediaPreviewBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.photo.preview.adapter.PreviewPagerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.ApiProvider
import unnamed.context

/**
 * 发布作品的本地图片预览
 */
class CmsGalleryPicPreviewAct : BaseCmsAct(), ViewPager.OnPageChangeListener, ApiProvider {

    private lateinit var binding: ActivityCmsMediaPreviewBinding

    private lateinit var adapter: PreviewPagerAdapter

    /**
     * This is the page shown in the pager. onPageSelected keeps it current, and toggleCurrentItem
     * reads it to find which item to change.
     */
    private var currentIndex: Int = 0

    /**
     * 已经选择的
     */
    private val selectedItems: ArrayList<ImageItem> = arrayListOf()

    /**
     * The same value fills the placeholder in the max-count toast text.
     */
    private val maxSelectCount: Int = 30

    /**
     * 加载到队列里面的数据
     */
    private val items: ArrayList<ImageItem> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_media_preview
    }

    override fun initContentView() {
        (intent.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>)?.let {
            selectedItems.addAll(it)
        }

        //当前的索引
        currentIndex = intent.getIntExtra("DATA", 0)

        //获取采编中的Array
        val gson = Gson()
        // Converting to JSON and parsing it back gives new ImageItem objects, so setting isChecked
        // below changes only these copies.
        val parsedItems = gson.fromJson<List<ImageItem>>(
            gson.toJson(provideApi().getImageItems()),
            object : TypeToken<List<ImageItem>>() {}.type
        )
        // 判断选中集合中是否包含该图片，更新当前item的选中状态
        parsedItems.forEach { imageItem ->
            imageItem.isChecked = selectedItems.contains(imageItem)
        }
        items.addAll(parsedItems)

        topLayout.isVisible = false
        // Binds to the main_container view inside the base class's contentLayout. The adapter and
        // listener are set up after this, so afterInit must run after initContentView.
        binding = ActivityCmsMediaPreviewBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        adapter =
            PreviewPagerAdapter(
                supportFragmentManager,
                items,
                222
            )
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(this)
    }

    override fun afterInit() {
        super.afterInit()
        // 取消
        binding.cancelView.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // 选中/反选按钮
        binding.checkView.setOnClickListener {
            toggleCurrentItem()
        }
        binding.confirmView.setOnClickListener {
            confirmSelection()
        }
        updatePageIndicator()
    }

    @SuppressLint("SetTextI18n")
    private fun updatePageIndicator() {
        adapter.notifyDataSetChanged()
        // Moving to a different page fires onPageSelected, which updates the label and the check
        // state. Page 0 is already showing, so that event would not fire and updatePageInfo is
        // called directly instead.
        if (currentIndex > 0) {
            //跳转到传入的索引页
            binding.viewPager.setCurrentItem(currentIndex, false)
        } else {
            updatePageInfo(0)
        }
        // This sets the label from currentIndex. For example, start index 3 in 10 images shows
        // "4/10".
        binding.indexView.text =
            "${currentIndex + 1}/${adapter.count}"
        updateBottomBar()
    }

    override fun onPageSelected(position: Int) {
        updatePageInfo(position)
        // currentIndex is set after updatePageInfo. The label and check state come from position
        // alone, so the order does not affect them.
        currentIndex = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffSet: Float, positionOffsetPixels: Int) {
    }

    private fun updatePageInfo(position: Int) {
        binding.indexView.text = String.format("%s/%s", position + 1, adapter.count)
        val item: ImageItem = adapter.getImage(position)
        //更新底部图片的选中状态
        binding.checkView.isSelected = item.isChecked
    }

    private fun toggleCurrentItem() {
        items.getOrNull(currentIndex)?.also {
            when {
                it.isChecked -> {
                    // 当前图片是选中状态，不论是否达到上限都直接移除（反选）
                    toggleSelection(it)
                }

                // The limit applies only when adding. With 30 already selected, tapping an
                // unchecked image shows a toast and changes nothing.
                selectedItems.size == maxSelectCount -> {
                    // 已达到图片上限，提示后退出方法
                    showMaxCountToast()
                }

                else -> {
                    // 添加选择图片
                    toggleSelection(it)
                }
            }
        }
    }

    private fun confirmSelection() {
        // An empty selection cannot be confirmed. The screen stays open and shows the
        // minimum-count toast.
        if (selectedItems.isEmpty()) {
            showMinCountToast()
        } else {
            val intent = Intent()
            intent.putExtra("ARRAY", selectedItems)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun updateBottomBar() {
        if (selectedItems.isNotEmpty()) {
            binding.let {
                it.selectedCountView.isVisible = true
                it.countBadge.isVisible = true
                it.confirmView.setTextColor(
                    ContextCompat.getColor(context, R.color.color_btn_primary)
                )
            }
        } else {
            binding.let {
                it.selectedCountView.isVisible = false
                it.countBadge.isVisible = false
                it.confirmView.setTextColor(ContextCompat.getColor(context, R.color.gray))
            }
        }
        // The count text is set in both branches, even when the view is hidden.
        binding.selectedCountView.text = selectedItems.size.toString()
    }

    /**
     * 切换选中状态，更新选中素材集合及其角标（移除后为所有选中项重新设置角标），
     * 并刷新选中按钮和底部UI。
     */
    private fun toggleSelection(item: ImageItem) {

        item.isChecked = !item.isChecked

        // The sortNum set in this branch is always overwritten by the renumbering loop below. For
        // example, adding C to [A, B] gives A=1, B=2, C=3, and then removing A gives B=1, C=2.
        if (item.isChecked) {
            // 设置选中索引
            item.sortNum = selectedItems.size
            // The contains check uses equals, so an item equal to one already selected is not
            // added twice.
            if (!selectedItems.contains(item)) {
                selectedItems.add(item)
            }
        } else {
            // 恢复默认选中索引
            item.sortNum = 0
            selectedItems.remove(item)
        }

        //更新选中数据的索引
        selectedItems.forEachIndexed { index, imageItem ->
            imageItem.sortNum = index + 1
        }

        // Keeps the check button in step with the item just toggled. Toggling only happens on the
        // current page.
        binding.checkView.isSelected = item.isChecked
        updateBottomBar()
    }

    private fun showMaxCountToast() {
        showToast(String.format(getString(R.string.cms_max_upload_pic_count), maxSelectCount))
    }

    private fun showMinCountToast() {
        makeToast(R.string.cms_min_upload_pic_count)
    }
}
