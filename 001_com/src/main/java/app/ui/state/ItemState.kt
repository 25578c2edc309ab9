package app.ui.state

/**
 * Holds the mutable display fields of one item, defaulting to empty or false.
 */
class ItemState {
    // 基本状态
    var selected = false
    var label = ""
    var hint = ""
    var caption = ""
    var description = ""
    var iconUrl = ""
    var placeholder = ""
    var params: Map<String, Any> = emptyMap()
}
