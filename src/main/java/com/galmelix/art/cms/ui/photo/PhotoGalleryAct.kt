/*
 * Shows the images passed in the "ARRAY" extra in a main pager and a linked thumbnail pager, opens
 * an external editor on the current image, and returns the edited paths. Each image has a
 * PicEditBean that holds its crop box and its result path. The editor's reply updates the current
 * bean. With apply-all, that bean's crop is also copied as fractions to every other editable
 * image. Saving then runs in the background: a single-thread executor runs one batch at a time,
 * and each batch spreads the per-image work over a two-thread pool and waits for it before posting
 * a RefreshImageBean on EventBus.
 */
package com.galmelix.art.cms.ui.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.CropRateBo
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ActivityCmsPhotoGalleryBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.photo.preview.PreviewActions
import com.galmelix.art.cms.ui.photo.preview.adapter.PreviewCutImagePagerAdapter
import com.galmelix.hzx.pesdk.bean.PicEditBean
import com.galmelix.hzx.pesdk.bean.RefreshImageBean
import com.galmelix.hzx.pesdk.ui.picedit.PEPicEditActivity
import com.galmelix.hzx.pesdk.utils.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.ImageSaverProvider
import unnamed.ratioToPx
import unnamed.runOnUiDelayed
import unnamed.setClickAction
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

class PhotoGalleryAct : BaseCmsAct(), PreviewActions, ImageSaverProvider {
    private lateinit var binding: ActivityCmsPhotoGalleryBinding
    private var currentPosition = 0

    private lateinit var adapter: PreviewCutImagePagerAdapter
    private lateinit var thumbAdapter: PreviewCutImagePagerAdapter
    private var picEditBeans = listOf<PicEditBean>()

    /**
     * Because this executor has one thread, a second batch of processEdits starts only after the
     * first has finished.
     */
    private val singleThreadExecutor by lazy(SingleThreadPoolSupplier)
    /**
     * Runs the per-image crop and save work, at most two images at once.
     */
    private val fixedThreadExecutor by lazy(FixedThreadPoolSupplier)

    companion object {
        // pos == -1 processes every editable image
        private fun processEdits(act: PhotoGalleryAct, pos: Int) {
            val infoList = ArrayList<Future<*>>()
            for (i in act.picEditBeans.indices) {
                val bean = act.picEditBeans[i]
                if (!bean.isEditAble || (pos != -1 && i != pos)) continue
                val tmp = act.fixedThreadExecutor.submit { editImage(act, i, bean) }
                infoList.add(tmp)
            }
            // Blocks until every submitted edit ends. Failures are only printed, so the refresh
            // event and the dialog hiding still happen.
            for (future in infoList) {
                try {
                    future.get()
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            val bean = RefreshImageBean()
            // Subscribers get either the edited index or -1, which means every editable image may
            // have changed.
            bean.pos = pos
            EventBus.getDefault().post(bean)
            runOnUiDelayed(act) { act.hideDialog() }
        }

        private fun editImage(
            act: PhotoGalleryAct,
            i: Int,
            picEditBean: PicEditBean,
        ) {
            var bitmap = FileUtil.getBitmap(act.getImageItems()[i].path)
            // Crops only when both width and height are positive. For example, the zero box that
            // updateBeanFromIntent writes when extras are missing saves the full bitmap.
            if (picEditBean.right - picEditBean.left > 0 && picEditBean.bottom - picEditBean.top > 0)
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    picEditBean.left, picEditBean.top, picEditBean.right - picEditBean.left, picEditBean.bottom - picEditBean.top
                )
            //图片保存
            val resultPath = act.fileDao.resize4KImage(bitmap, act.getImageItems()[i].path ?: "")
            // Writes the saved path to both the image item and the bean; returnResult reads the
            // bean's copy.
            act.getImageItems()[i].editPath = resultPath
            act.picEditBeans[i].resultPath = resultPath
        }
    }


    /**
     * Both pagers share this listener, so a swipe on either moves the other. The inequality checks
     * keep a pager from being set to the page it already shows.
     */
    private val onPageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            updatePageIndicator(position)
            currentPosition = position
            if (binding.viewPagerThumb.currentItem != position) {
                binding.viewPagerThumb.currentItem = position
            }
            if (binding.viewPager.currentItem != position) {
                binding.viewPager.currentItem = position
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun initContentView() {
        initWhiteActionBar()
        topLayout.visibility = View.GONE
        binding = ActivityCmsPhotoGalleryBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        binding.viewPager.addOnPageChangeListener(onPageListener)
        adapter = PreviewCutImagePagerAdapter(supportFragmentManager, getImageItems())
        binding.viewPager.adapter = adapter
        thumbAdapter = PreviewCutImagePagerAdapter(supportFragmentManager, getImageItems(), 20f)
        binding.viewPagerThumb.setPadding(ratioToPx(this, 0.42f), 0, ratioToPx(this, 0.42f), 0)
        binding.viewPagerThumb.addOnPageChangeListener(onPageListener)
        // Keeps up to nine thumbnail pages on each side of the current one alive in the pager.
        binding.viewPagerThumb.offscreenPageLimit = 9
        binding.viewPagerThumb.setPageTransformer(false, ScaleTransformer())
        binding.viewPagerThumb.adapter = thumbAdapter
        setClickAction(binding.ivCancel) { finish() }
        setClickAction(binding.tvNextStep) {
           returnResult()
        }
        setClickAction(binding.tvEdit) {
            openPicEditor()
        }
        // The beans must exist before updatePageIndicator(0) runs, because it reads
        // picEditBeans[0]. A gallery item is never editable. A local item is editable only when
        // its path is non-null and does not end in "gif", ignoring case; for example, "a.GIF" is
        // not editable.
        picEditBeans = getImageItems().map {
            PicEditBean().apply {
                isEditAble = if (it.fromGallery) false else it.path?.endsWith("gif", true) == false
                originalPath = if (it.fromGallery) it.previewUrl else it.path
                resultPath = it.editPath
                rateType = 5
            }
        }
        updatePageIndicator(0)
    }

    /**
     * Turns the current bean's pixel crop box into fractions of its source bitmap. For example,
     * with a 1000x500 bitmap and left 100, right 600, top 50, bottom 300, the result is left 0.1,
     * width 0.5, top 0.1 and height 0.5.
     */
    private suspend fun computeCropRate(): CropRateBo {
        val bean = picEditBeans[currentPosition]
        val bitmap = BitmapFactory.decodeFile(bean.originalPath)
        val left = bean.left.toFloat() / bitmap.width
        val width = (bean.right - bean.left).toFloat() / bitmap.width
        val top = bean.top.toFloat() / bitmap.height
        val height = (bean.bottom - bean.top).toFloat() / bitmap.height
        bitmap.recycle()
        return CropRateBo(left, top, width, height)
    }

    private fun getImageItems(): ArrayList<ImageItem> {
        // Falls back to an empty list when the extra is missing or is not an ArrayList.
        return intent.getSerializableExtra("ARRAY") as? ArrayList<ImageItem> ?: arrayListOf()
    }

    private fun openPicEditor() {
        val path = getImageItems().getOrNull(currentPosition)?.path
        // Does nothing when the current item has no usable path.
        if (path.isNullOrEmpty()) return
        val intent = Intent(this, PEPicEditActivity::class.java)
        intent.putExtra("srcPath", path)
        intent.putExtra("PIC_EDIT_BEAN", picEditBeans.getOrNull(currentPosition) as Parcelable?)//图片位置信息
        // The editor is offered an apply-all option only when there is more than one image.
        intent.putExtra("applyAll", picEditBeans.size > 1)
        startActivityForResult(intent, 8192)
    }

    private fun updatePageIndicator(index: Int) {
        // Shows a 1-based position; for example, index 2 of 5 pages reads "3/5".
        binding.tvIndex.text = String.format("%s/%s", index + 1, adapter.count)
        binding.tvEdit.isEnabled = picEditBeans[index].isEditAble
    }

    private fun processEditsAsync(pos: Int) {
        singleThreadExecutor.execute { processEdits(this, pos) }
    }

    /**
     * Scales fractions from computeCropRate to this bean's own bitmap. For example, with 2000x1000
     * and the fractions above, left becomes 200, top 100, right 200+1000=1200 and bottom
     * 100+500=600.
     */
    private suspend fun applyCropRate(index: Int, bo: CropRateBo) {
        val bean = picEditBeans[index]
        val bitmap = BitmapFactory.decodeFile(bean.originalPath)
        bean.top = (bo.top * bitmap.height).toInt()
        bean.left = (bo.left * bitmap.width).toInt()
        bean.right = bean.left + (bo.width * bitmap.width).toInt()
        bean.bottom = bean.top + (bo.height * bitmap.height).toInt()
        bitmap.recycle()
    }

    private fun returnResult(){
        val intent = Intent()
        // Keeps bean order, so paths line up with the input images. An unedited bean still holds
        // the editPath it was created with.
        val paths = picEditBeans.map { it.resultPath }
        intent.putStringArrayListExtra("ARRAY", ArrayList(paths))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun updateBeanFromIntent(intent: Intent, index: Int) {
        // Missing extras fall back to 0, and rate type falls back to 1. An index out of range is
        // ignored.
        picEditBeans.getOrNull(index)?.also { bean ->
            bean.flipX = intent.getIntExtra("FLIPX", 0)
            bean.flipY = intent.getIntExtra("FLIPY", 0)
            bean.rotate = intent.getIntExtra("ROTATE", 0)
            bean.top = intent.getIntExtra("TOP", 0)
            bean.left = intent.getIntExtra("LEFT", 0)
            bean.right = intent.getIntExtra("RIGHT", 0)
            bean.bottom = intent.getIntExtra("BOTTOM", 0)
            bean.rateType = intent.getIntExtra("RATE_TYPE", 1)
        }
    }

    private fun handleResultData(intent: Intent) {
        val applyAll = intent.getBooleanExtra("APPLY_ALL", false)
        lifecycleScope.launch {
            // Shows the loading dialog that processEdits later hides.
            withContext(Dispatchers.Main) { showBlankLoading(false) }
            updateBeanFromIntent(intent, currentPosition)
            if (!applyAll) {
                processEditsAsync(currentPosition)
                return@launch
            }
            // Runs after updateBeanFromIntent, so the shared crop comes from the box the editor
            // just returned.
            val bo = computeCropRate()
            picEditBeans.forEachIndexed { index, bean ->
                if (index == currentPosition || !bean.isEditAble) return@forEachIndexed
                applyCropRate(index, bo)
            }
            processEditsAsync(-1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 4097 with non-null data is handled; the request code is not checked.
        if (resultCode == 4097) handleResultData(data ?: return)
    }

    override fun getLayoutId(): Int = R.layout.activity_cms_photo_gallery
    override fun getPicEditBean(index: Int): PicEditBean = picEditBeans[index]
    override fun onImageDeleted(index: Int) {
        // Moves the thumbnail pager; the shared page listener then moves the main pager to the
        // same index.
        binding.viewPagerThumb.currentItem = index
    }
}
