package hometab

import e.books.reading.apps.R

/** The main screen's tabs whose icons the main-frame service hands out, selected and not. */
enum class HomeTabType(val getTabSelectIcon: () -> Int, val getTabUnselectIcon: () -> Int) {
    TASK({ R.drawable.ic_tab_task_selected }, { R.drawable.ic_tab_task }),
}
