package adinfo

import android.app.Activity

interface InterstitialAd2 : AdInfoBase {
    fun show(activity: Activity)
}
