package push

/** Which app popup shows now: the push-permission one or an add-widget one; they never show together. */
object PushShowState {
    @Volatile
    private var pushShowing = false

    @Volatile
    private var widgetShowing = false

    fun isPushShowing(): Boolean = pushShowing
    fun isWidgetShowing(): Boolean = widgetShowing
    fun setPushShowing(showing: Boolean) { pushShowing = showing }
    fun setWidgetShowing(showing: Boolean) { widgetShowing = showing }
}
