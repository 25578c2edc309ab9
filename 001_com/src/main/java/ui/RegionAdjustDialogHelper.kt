package ui

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import com.bytedance.ug.sdk.region.data.storer.RegionStorer
import region.RegionAdjustHelper

/**
 * When the region kept by RegionStorer differs from the one the device reports now, asks whether to switch; a yes
 * keeps the device's region. The toast text, if any, is shown first.
 */
class RegionAdjustDialogHelper : RegionAdjustHelper {
    override fun checkShowDialog(context: Context, toastStr: String?) {
        if (!toastStr.isNullOrEmpty()) {
            Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show()
        }
        val kept = RegionStorer.getRegionOrNull(context)?.region
        val device = RegionStorer.getFallbackRegionBean(context) ?: return
        if (kept == device.region) return
        AlertDialog.Builder(context)
            .setMessage(device.region)
            .setPositiveButton(android.R.string.ok) { _, _ -> RegionStorer.saveRegion(context, device) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
