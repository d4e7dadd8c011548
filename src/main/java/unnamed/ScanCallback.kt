package unnamed

import android.app.Activity
import com.huawei.hms.ml.scan.HmsScan

/**
 * Receives the code that BitmapScanner decoded from a picture (null when none was found); the
 * activity is the context of the decode.
 */
interface ScanCallback {
    fun getActivity(): Activity

    fun onScanResult(result: HmsScan?)
}
