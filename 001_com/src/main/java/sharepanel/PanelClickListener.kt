package sharepanel

/** Told when the share panel's cancel button is clicked. */
fun interface PanelClickListener {
    fun onClick()
}
