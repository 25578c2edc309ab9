package widgetstyle

/** The look of an add-widget guide: with a coin reward, without, the old one. */
enum class WidgetStyle {
    REWARD,
    NO_REWARD,
    LEGACY,
    UNKNOWN,
}
