package paneltype

/** What a share panel shares. */
enum class SharePanelType {
    Like
}
