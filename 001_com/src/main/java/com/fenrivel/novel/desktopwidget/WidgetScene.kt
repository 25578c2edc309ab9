package com.fenrivel.novel.desktopwidget

/**
 * Where an add-widget prompt comes from; key is the value that the prompt reports.
 */
enum class WidgetScene(val key: String) {
    DEFAULT("default"),
    APP_LAUNCH("app_launch"),
    COLLECT("collect"),
    COMMENT("comment"),
    LIKE("like"),
}
