package com.fenrivel.novel.ssconfig.settings.v546

/** How the search page lays out its results: one column, or the staggered double column. */
data class StyleConfig(val isStaggeredDoubleColumn: Boolean = false)
