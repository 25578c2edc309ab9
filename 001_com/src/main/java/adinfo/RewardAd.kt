package adinfo

import android.app.Activity

interface RewardAd : AdInfoBase {
    fun show(activity: Activity)
}
