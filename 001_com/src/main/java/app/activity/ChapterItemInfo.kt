package app.activity

/**
 * The result of checking whether a VIP entrance may show in a scene: whether it may, and why not.
 */
class ChapterItemInfo(val canShow: Boolean, val reason: String = "")
