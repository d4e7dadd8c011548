/*
 * Describes one selectable image or video, either local or from a gallery, with crop, size and
 * display fields. Width and height are filled lazily: each getter calls initWHIfEmpty, which reads
 * video metadata or image bounds from the upload path and swaps the two sides when the rotation is
 * 90 or 270. getUploadPath prefers editPath over path, and equality and hashing key on materialUrl
 * for gallery items and on path otherwise.
 */
package com.galmelix.art.cms.bean.bo

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.galmelix.art.cms.bean.SelectAble
import java.io.Serializable
import unnamed.ImageUtils

/**
 * 媒体文件类型
 */
class ImageItem : Serializable, SelectAble {

    /**
     * When non-empty, this replaces path in getUploadPath, so it is also the file that gets
     * measured.
     */
    var editPath = ""

    /**
     * Width and height are kept as strings; an empty value makes the next getter call measure the
     * file again.
     */
    private var width = ""

    private var height = ""

    fun getWidth(): String {
        initWHIfEmpty()
        return width
    }

    fun getHeight(): String {
        initWHIfEmpty()
        return height
    }

    /**
     * 初始化宽高
     */
    private fun initWHIfEmpty() {
        // Gallery items are never measured, so they keep the sizes a constructor set, which stay
        // empty with the no-argument one.
        if (fromGallery) return
        // Measuring runs only while either side is empty; once both are set, later calls return
        // the cached strings.
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
            var retriever: MediaMetadataRetriever? = null
            if (isVideo) {
                try {
                    retriever = MediaMetadataRetriever()
                    retriever.setDataSource(getUploadPath())
                    // A missing metadata key yields an empty string here, so the next getter call
                    // measures again.
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).orEmpty()
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).orEmpty()
                    val degree = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    // Rotated recordings report their sizes before rotation; for example, 1920 by
                    // 1080 with rotation 90 becomes width 1080 and height 1920.
                    if (degree == "90" || degree == "270") {
                        val temp = width
                        width = height
                        height = temp
                    }
                } catch (e: Exception) {
                } finally {
                    // Failures above are swallowed, so an early failure leaves both sides empty
                    // for a retry; release sits in its own try so that its exceptions are
                    // swallowed too.
                    try {
                        retriever?.release()
                    } catch (e: Exception) {
                    }
                }
            } else {
                try {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(getUploadPath(), options)
                    height = options.outHeight.toString()
                    width = options.outWidth.toString()
                    //获取图片选择角度
                    val degree: Int = ImageUtils.getExifRotation(getUploadPath())
                    // This is the same swap as for videos, but it uses the EXIF rotation as an
                    // integer.
                    if (degree == 90 || degree == 270) {
                        //垂直拍摄
                        val temp = width
                        width = height
                        height = temp
                    }
                } catch (e: Exception) {
                    // After an exception both sides become "1", so the file is not measured again
                    // and getFormat returns 2 for it.
                    width = "1"
                    height = "1"
                }
            }
        }
    }

    /**
     * 图片的URI地址
     */
    var uriPath: String? = null

    /**
     * 图片的路径
     */
    @JvmField
    var path: String? = null

    /**
     * 裁剪X轴
     */
    var cropX: Int = 0

    /**
     * 裁剪Y轴
     */
    var corpY: Int = 0

    /**
     * 裁剪宽度
     */
    var cropWidth: Int = 0

    /**
     * 裁剪高度
     */
    var cropHeight: Int = 0

    /**
     * 资源id
     */
    var id: Int? = null

    /**
     * 文件大小
     */
    @JvmField
    var size: Long = -1

    /**
     * 图片名称
     */
    var originalFilename: String? = null

    /**
     * 视频时长
     */
    var duration: String? = null

    /**
     * 视频预览图地址
     */
    var previewUrl: String? = null

    /**
     * 资源类型
     */
    var folderType: Int? = null

    /**
     * 后缀名
     */
    var ext: String? = null

    /**
     * 最后一次修改时间
     */
    var dateModified: String? = null

    var materialUrl: String? = null

    var fromGallery: Boolean = false

    var sortNum: Int = 0

    var isShowMist: Boolean = false

    var isVideo: Boolean = false

    var clickPos: Int = 0

    fun getUploadPath(): String {
        // Returns editPath when it is non-empty; otherwise it returns path, with null turned into
        // an empty string.
        return if (editPath.isEmpty()) path ?: "" else editPath
    }

    fun getViewerPath(): String {
        // Gallery items are shown from previewUrl, and other items from the same file that would
        // be uploaded.
        return if (fromGallery) {
            previewUrl.orEmpty()
        } else getUploadPath()
    }

    @JvmField
    var isChecked: Boolean = false

    @JvmField
    var res: Int = 0

    constructor() {

    }

    fun getFormat(): Int {
        // Calling this may trigger measuring; empty or unparsable sizes count as 0. Width 1920 and
        // height 1080 give 1, while equal sizes give 2.
        return if ((getWidth().toIntOrNull() ?: 0) > (getHeight().toIntOrNull() ?: 0)) {
            1
        } else {
            2
        }
    }

    constructor(path: String?) : this() {
        this.path = path
    }

    constructor(path: String?, w: String, h: String) : this() {
        this.path = path
        width = w
        height = h
    }

    constructor(path: String?, w: String, h: String, size: Int) : this() {
        this.path = path
        width = w
        height = h
        this.size = size.toLong()
    }

    constructor(res: Int) : this() {
        this.res = res
    }

    /**
     * Two items are equal when they share this class and their hashCode values match, so equality
     * follows the key that hashCode picks.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other != null && ImageItem::class.java == other.javaClass) {
            (hashCode() == other.hashCode())
        } else {
            false
        }
    }

    /**
     * Hashes materialUrl for gallery items and path otherwise, using 0 for null; editPath and the
     * crop values play no part.
     */
    override fun hashCode(): Int {
        return if (fromGallery) {
            materialUrl?.hashCode() ?: 0
        } else {
            path?.hashCode() ?: 0
        }

    }

    fun isExist(): Boolean {
        return if (fromGallery) {
            // True when the key used by hashCode is a non-empty string.
            materialUrl?.length ?: 0 > 0
        } else {
            path?.length ?: 0 > 0
        }
    }

    override var isSelected = false

}
