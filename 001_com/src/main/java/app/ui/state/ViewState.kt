package app.ui.state

import android.view.View

/**
 * Holds the mutable state bound to one view; summary, buttonText and tags may be null.
 */
class ViewState {
    var view: View? = null
    var enabled: Boolean = false
    var title = ""
    var subtitle = ""
    var summary: String? = ""
    var buttonText: String? = ""
    var tags: List<String>? = null
    var extras: Map<String, Any> = emptyMap()
}
