/*
 * Sends analytics events for the automatic network switch popup through EventReporter, one method
 * per event. Every popup event carries the fixed popup_type value. The wifilte exposure event adds
 * vid only when it is non-null, and the click event records the choice as "open" or "close".
 */
package analytics

import app.obsavik.EventReporter
import common2.EventParams

class AutoSwitchNetworkTracker {

    private val popupType : String = "auto_switch_network"

    fun reportSwitch4gSuccess() {
        EventReporter.report("switch_4g_success", EventParams())
    }

    fun reportPopupShow() {
        EventReporter.report("popup_show", EventParams().apply {
            put("popup_type", popupType)
        })
    }

    fun reportPopupPass() {
        EventReporter.report("popup_pass", EventParams().apply {
            put("popup_type", popupType)
        })
    }

    fun reportWifiLteExpose(vid: String?) {
        EventReporter.report("wifilte_expose", EventParams().apply {
            // When vid is null the event is still reported, just without a vid parameter.
            vid?.let {
                put("vid", vid)
            }
        })
    }

    fun reportPopupClick(isClickOpen: Boolean) {
        EventReporter.report("popup_click", EventParams().apply {
            put("popup_type", popupType)
            put("clicked_content", if (isClickOpen) {
                "open"
            } else {
                "close"
            })
        })
    }


}
