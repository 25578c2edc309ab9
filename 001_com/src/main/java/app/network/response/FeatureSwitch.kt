package app.network.response

/**
 * The app's feature flags: a feature is on once enabled.
 */
object FeatureSwitch {
    private val enabled = mutableSetOf<String>()

    fun enable(feature: String) {
        synchronized(enabled) { enabled += feature }
    }

    fun isEnabled(feature: String): Boolean = synchronized(enabled) { feature in enabled }

    fun isShowAllBookTypes(): Boolean = isEnabled("show_all_book_types")

    fun isNewCoverEnabled(): Boolean = isEnabled("new_cover")

    fun isCoverExperimentEnabled(): Boolean = isEnabled("cover_experiment")

    fun isLatamSingleColumnSwitchOn(): Boolean = isEnabled("latam_single_column")

    /** The drama experiment: its group, and whether a VIP kick-out first checks the user's VIP privilege. */
    object dramaExperiment {
        fun isInGroup(): Boolean = isEnabled("drama_experiment")

        fun isVipPrivilegeCheckEnabled(): Boolean = isEnabled("drama_vip_privilege_check")
    }

    fun isSingleBookType(): Boolean = isEnabled("single_book_type")
    /** The add-widget guide's experiment switch, as the guide reads it. */
    val settings: FeatureSwitch get() = this

    fun isEnabled(): Boolean = isEnabled("widget_guide_experiment")

    /** The form that LatamSingleColumnExperiment calls. */
    val instance: FeatureSwitch get() = this
}
