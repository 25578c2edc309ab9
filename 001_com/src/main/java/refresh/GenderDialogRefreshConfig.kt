package refresh

/** Whether the feeds reload after the gender dialog closes. */
object GenderDialogRefreshConfig {
    @Volatile
    var refreshDataAfterGenderDialog: Boolean = false
        private set

    fun setRefreshDataAfterGenderDialog(allow: Boolean) {
        refreshDataAfterGenderDialog = allow
    }
}
