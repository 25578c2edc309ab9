package adinfo

import adcallback.AdLoadCallback
import android.app.Activity

interface InterstitialAd2 : AdInfoBase {
    fun show(activity: Activity)

    /** Shows the ad; its events (show, click, close, paid) go to [events]. */
    fun show(activity: Activity, events: AdLoadCallback<*>)
}
