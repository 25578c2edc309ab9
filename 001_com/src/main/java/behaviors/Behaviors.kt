package behaviors

import collector.BusDataCollector
import com.ss.android.messagebus.Subscriber
import home.HomeFocusChangeEvent
import home.HomeTabChangeEvent

/** Collects the home screen's showings, where the push guide may show (`home_show`). */
class PushGuideCollector : BusDataCollector() {
    @Subscriber
    fun onHomeFocusChange(event: HomeFocusChangeEvent) {
        if (event.hasFocus()) save("home_show")
    }
}

/** Collects the home tabs entered (`tab_enter`, one record per tab: its last entry). */
class PopSubManager : BusDataCollector() {
    @Subscriber
    fun onHomeTabChange(event: HomeTabChangeEvent) {
        save("tab_enter", event.currentTab().toString())
    }
}
