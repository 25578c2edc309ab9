package adinfo

import adcallback.AdLoadCallback
import android.app.Activity

interface RewardAd : AdInfoBase {
    fun show(activity: Activity)

    /** Shows the ad; its events (show, click, close, reward, paid) go to [events]. */
    fun show(activity: Activity, events: AdLoadCallback<*>)
}
