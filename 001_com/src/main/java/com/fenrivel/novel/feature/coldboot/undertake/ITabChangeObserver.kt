package com.fenrivel.novel.feature.coldboot.undertake

/** The main screen's tab-change listener, under the name the undertake uses. */
typealias ITabChangeObserver = hometab.TabChangeListener
