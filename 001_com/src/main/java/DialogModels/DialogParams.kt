package DialogModels

/** What a common dialog shows: its title, and which of the detail pages it opens on. */
class DialogParams(val title: String? = null, val position: Int = 0)
