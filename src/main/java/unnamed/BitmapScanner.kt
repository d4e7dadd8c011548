package unnamed

import android.graphics.Bitmap
import android.os.AsyncTask
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

/**
 * Decodes a code from a picture off the main thread.
 */
object BitmapScanner {

    /**
     * execute(bitmap) looks for a code of any format in the bitmap and hands the first one found,
     * or null, to the callback on the main thread.
     */
    class ScanBitmapTask(private val callback: ScanCallback) : AsyncTask<Bitmap, Void, HmsScan?>() {

        override fun doInBackground(vararg params: Bitmap?): HmsScan? {
            val bitmap = params.getOrNull(0) ?: return null
            val options = HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE)
                .setPhotoMode(true)
                .create()
            return ScanUtil.decodeWithBitmap(callback.getActivity(), bitmap, options).firstOrNull()
        }

        override fun onPostExecute(result: HmsScan?) {
            callback.onScanResult(result)
        }
    }
}
