/*
 * Lets the user replace their profile photo with a picture from the album or the camera, uploads
 * it and submits the resulting URL. showPhotoPickerDialog picks a source. onActivityResult then
 * uploads an album or crop result, or rotates a camera shot by its EXIF tag and sends it to
 * CmsUserPhotoCropActivity first. uploadPhoto hands currentPhotoPath to uploadImage.
 * responseLiveData yields the uploaded URL, which is normalized and passed to submitHeadPhoto, and
 * successLiveData finally posts a CmsMineUsrInfoEvent and shows the new image. currentPhotoPath is
 * the state shared along this path and is kept across instance-state saves.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.event.CmsMineUsrInfoEvent
import com.galmelix.art.cms.databinding.ActivityCmsUserHeadImgBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.mine.headphoto.photo.CmsUserPhotoCropActivity
import com.galmelix.art.cms.viewmodel.CmsUserHeadImgViewModel
import com.galmelix.art.cms.viewmodel.UploadStatus
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityRouter
import unnamed.BitmapUtils2
import unnamed.FileUriUtils
import unnamed.ImageUtils
import unnamed.Logger
import unnamed.StorageUtils
import unnamed.onSingleClick

open class CmsUserHeadImgAct : BaseCmsAct() {

    /**
     * Request codes that route results in onActivityResult: album 1, camera 2, crop 3. Album and
     * crop results are handled the same way.
     */
    private val captureRequestCode: Int = 2
    private val cropRequestCode: Int = 3
    val albumRequestCode: Int = 1
    /**
     * Local file of the photo being processed. It is set before the camera starts and replaced by
     * the path returned from the album or crop screen.
     */
    private var currentPhotoPath: String? = null
    /**
     * Normalized URL from the last upload; only a non-null value lets the success handler post the
     * update event.
     */
    protected var headPhotoUrl: String? = null

    protected lateinit var binding: ActivityCmsUserHeadImgBinding

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_user_head_img
    }

    private fun bindEvents() {
        binding.cmsChangeHeadImgTv.onSingleClick(this) {
            it.showPhotoPickerDialog()
        }
        // Upload result: the raw URL is normalized first, and only a non-null result is submitted
        // as the new head photo. headPhotoUrl is overwritten either way, with null too.
        viewModel.responseLiveData.observe(this) { photoUrl ->
            val url = ImageLoaderManager.normalizeUrl(photoUrl)
            if (url != null) {
                viewModel.submitHeadPhoto(url)
            }
            headPhotoUrl = url
            Logger.getInstance().debug("headPhoto= $headPhotoUrl")
        }
        viewModel.publishLiveData.observe(this) {
            when (it) {
                // START_UPLOAD shows the progress dialog, which stays up until a failure, success
                // or error handler hides it; other statuses are ignored here.
                UploadStatus.START_UPLOAD -> showDialog()
                UploadStatus.FAILED -> {
                    hideDialog()
                    makeToast(R.string.cms_mine_security_photo_change_failed)
                }
                else -> {}
            }
        }

        viewModel.successLiveData.observe(this) { isSuccess ->
            hideDialog()
            if (isSuccess) {
                // The event and image refresh happen only when an upload URL was stored; the
                // success toast appears regardless. The image drawn is the local file at
                // currentPhotoPath.
                headPhotoUrl?.let {
                    val event = CmsMineUsrInfoEvent(CmsMineUsrInfoEvent.USER_PHOTO_PAGE_TYPE)
                    event.photoUrl = headPhotoUrl
                    EventBus.getDefault().post(event)
                    val loader = ImageLoaderManager.getInstance(this)
                    loader.load(currentPhotoPath)
                    loader.error(R.mipmap.cms_default_head_icon)
                    loader.circleCrop()
                    loader.into(binding.headImageView)
                }
                makeToast(R.string.cms_mine_security_photo_change_succeed)
            } else {
                makeToast(R.string.cms_mine_security_photo_change_failed)
            }
        }
        // Any error from the model ends the progress and reports a generic change failure.
        viewModel.errorLiveData.observe(this) {
            hideDialog()
            makeToast(R.string.cms_mine_security_change_failed)
        }
    }

    /**
     * The first option opens the album picker and the second the camera, each wrapped in
     * requestPermissionsIfNeeded for its own permission.
     */
    private fun showPhotoPickerDialog() {
        val dialog = BottomSelectDialog(this)
        dialog.clickListener = object : BottomSelectDialog.OptionListener {
            override fun onSecondOption() {
                requestPermissionsIfNeeded(arrayOf(Manifest.permission.CAMERA)) {
                    startCameraCapture()
                }
            }

            override fun onFirstOption() {
                requestPermissionsIfNeeded(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    // The picker's result comes back under albumRequestCode and is uploaded
                    // directly, with no crop step.
                    ActivityRouter.startForResult(
                        this@CmsUserHeadImgAct,
                        CmsSelectPictureAct::class.java,
                        albumRequestCode
                    )
                }
            }

        }
        dialog.show()
    }

    private fun uploadPhoto() {
        viewModel.uploadImage(this, currentPhotoPath)
    }

    /**
     * Builds a file name in the app image directory and records its full path in currentPhotoPath.
     * It then asks a camera app to write the shot through a content URI, with the result coming
     * back under captureRequestCode.
     */
    protected open fun startCameraCapture() {
        var fileimgname = ImageUtils.createImageFileName()
        currentPhotoPath = getImageDir() + fileimgname
        val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (TextUtils.isEmpty(fileimgname)) {
            fileimgname = ImageUtils.createImageFileName()
        }
        val file = File(getImageDir())
        // Creates the image directory if it is missing so the camera app can write into it.
        if (!file.exists()) {
            file.mkdirs()
        }
        val outPutUri = FileUriUtils.getUriForFile(this, File(getImageDir() + fileimgname))
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
        startActivityForResult(takeIntent, captureRequestCode)
    }

    private fun getHeadImgUrlExtra(): String? {
        // Initial avatar URL passed by the caller under the HEADIMGURL extra; it may be null.
        return intent.getStringExtra("HEADIMGURL")
    }

    private fun getImageDir(): String {
        return StorageUtils.getImageDirPath(this)
    }

    override val viewModel: CmsUserHeadImgViewModel by viewModels()

    /**
     * Both branches load the given value with circle cropping. The null-or-empty branch uses the
     * default icon as placeholder, the other as error image.
     */
    protected fun loadHeadImage(headImgUrlExtra: String?) {
        if (headImgUrlExtra.isNullOrEmpty()) {
            val loader = ImageLoaderManager.getInstance(this)
            loader.load(headImgUrlExtra)
            loader.placeholder(R.mipmap.cms_default_head_icon)
            loader.circleCrop()
            loader.into(binding.headImageView)
        } else {
            val loader = ImageLoaderManager.getInstance(this)
            loader.load(headImgUrlExtra)
            loader.error(R.mipmap.cms_default_head_icon)
            loader.circleCrop()
            loader.into(binding.headImageView)
        }
    }

    override fun afterInit() {
        super.afterInit()
        // The current avatar is drawn before the observers in bindEvents are attached.
        loadHeadImage(getHeadImgUrlExtra())
        bindEvents()
    }

    override fun initContentView() {
        initBlackActionBar()
        topLayout.visibility = View.VISIBLE
        actionBarLine.visibility = View.GONE
        leftIcon.setImageResource(R.mipmap.back_icon)
        topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleView.text = getString(R.string.cms_mine_user_head_img)
        binding =
            ActivityCmsUserHeadImgBinding.bind(contentLayout.findViewById<View>(R.id.container_layout)!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, leaving currentPhotoPath unchanged.
        if (resultCode == Activity.RESULT_OK) {
            var degrees = 0
            // Album and crop screens both return the chosen file under the userPhoto extra, which
            // replaces currentPhotoPath and is uploaded at once. A null Intent skips the upload.
            if (requestCode == albumRequestCode || requestCode == cropRequestCode) {
                if (null != data) {
                    currentPhotoPath = data.getStringExtra("userPhoto")
                    uploadPhoto()
                }
                return
            }

            if (requestCode == captureRequestCode) {
                try {
                    // rotate the captured photo upright according to its EXIF orientation
                    val ei = ExifInterface(currentPhotoPath!!)
                    // currentPhotoPath must still hold the capture path here, which the
                    // instance-state save and restore keep across recreation. A missing EXIF tag
                    // counts as normal.
                    val orientation = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    // Only the three rotation tags map to degrees; e.g. ROTATE_90 gives 90.
                    // Normal, flipped or unknown tags leave 0, so the file is not re-encoded.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> degrees = 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> degrees = 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> degrees = 270
                    }
                    if (degrees > 0) {
                        val matrix = Matrix()
                        matrix.postRotate(degrees.toFloat())
                        // If decoding returns null, the file stays unrotated. An OutOfMemoryError
                        // is swallowed with the same effect, and the crop step still runs.
                        try {
                            val bitmap: Bitmap? = BitmapFactory.decodeFile(currentPhotoPath)
                            if (bitmap != null) {
                                // Makes a filtered, rotated copy, e.g. a 4000x3000 shot turned 90
                                // degrees becomes 3000x4000. The copy then overwrites the same
                                // file.
                                val newBm: Bitmap = Bitmap.createBitmap(
                                    bitmap,
                                    0,
                                    0,
                                    bitmap.width,
                                    bitmap.height,
                                    matrix,
                                    true
                                )
                                BitmapUtils2.saveBitmap(newBm, currentPhotoPath)
                            }
                        } catch (ignored: OutOfMemoryError) {
                        }
                    }
                    //跳转到剪裁页面
                    CmsUserPhotoCropActivity.start(
                        this,
                        currentPhotoPath,
                        cropRequestCode,
                        1f
                    )
                } catch (ex: IOException) {
                    // An IOException, e.g. from reading EXIF, skips the crop screen and reports
                    // failure.
                    ex.printStackTrace()
                    makeToast(R.string.cms_mine_security_photo_change_failed)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the capture path across activity recreation, which can happen while the camera app
        // is in front; onRestoreInstanceState reads it back.
        outState.putString("currentPhotoPath", currentPhotoPath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the avatar bitmap from the view when the activity is destroyed.
        binding.headImageView.setImageBitmap(null)
    }

}
