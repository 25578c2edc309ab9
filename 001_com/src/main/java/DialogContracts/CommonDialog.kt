package DialogContracts

/** A dialog that the pages open and close through their services. */
interface CommonDialog {
    fun show()

    fun dismiss()

    fun isShowing(): Boolean
}
