package region

import android.content.Context

/**
 * Offers to adjust the kept region when the device reports another one.
 */
interface RegionAdjustHelper {
    fun checkShowDialog(context: Context, toastStr: String?)
}
