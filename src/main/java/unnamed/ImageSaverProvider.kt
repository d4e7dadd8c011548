package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

/**
 * Gives a screen the saver of edited pictures (fileDao).
 */
interface ImageSaverProvider {
    val fileDao: FileDao get() = FileDao

    object FileDao {
        /**
         * Scales the edited bitmap down to fit 4K (3840 x 2160, either way round; smaller pictures
         * keep their size) and saves it as a new JPEG among the cropped pictures, so the source
         * picture at srcPath stays untouched. Returns the new path, or "" when it cannot be written.
         */
        fun resize4KImage(bitmap: Bitmap, srcPath: String): String {
            val longSide = max(bitmap.width, bitmap.height)
            val shortSide = min(bitmap.width, bitmap.height)
            val scale = minOf(1f, 3840f / longSide, 2160f / shortSide)
            val output = if (scale < 1f) {
                Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            } else bitmap
            val context = ContextUtils.getContext(this)
            return try {
                // pictures of one batch are saved two at a time: a new file each, even within one millisecond
                val file = File.createTempFile(StorageUtils.newFileName().removeSuffix(".jpg") + "_", ".jpg", File(StorageUtils.getSaveDir(context)))
                FileOutputStream(file).use { output.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                file.path
            } catch (e: IOException) {
                e.printStackTrace()
                ""
            }
        }
    }
}
