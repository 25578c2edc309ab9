package dislike

/** What the dislike dialog tells its opener: that it was shown, and that it closed. */
class DislikeDialogConfig(
    val onShow: (() -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null
)
