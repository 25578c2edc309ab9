/*
 * Shows the lock prompt for one episode with the number of episodes an unlock covers. The unlock
 * button takes a cached reward ad from the series ad service and shows it, then closes the dialog
 * straight away. Only when the ad reports its reward is the lock service asked to unlock a run of
 * consecutive episodes starting at the current one. If no ad is cached, a toast explains this and
 * the dialog stays open.
 */
package melololock

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adinfo.RewardAd
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.seriesad.api.lockAds.SeriesLockAdApi
import com.fenrivel.novel.advert.service.R
import serieshelper.ImmersiveHelper
import serieshelper.LockOperator
import serieshelper.SeriesData
import serieshelper.SeriesOperator

/**
 * The dialog over a locked episode: watching the lock ad (the one preloaded for the lock config's ad units)
 * unlocks this episode and the pageGap - 1 after it.
 */
class LockDialog(
    private val activity: Activity,
    private val pageGap: Int,
    private val data: SeriesData,
    immersiveHelper: ImmersiveHelper?,
    seriesOperator: SeriesOperator?,
    lockOperator: LockOperator?,
) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_series_lock)
        // Keeps at least one episode in the run: pageGap 3 gives 3, while pageGap 0 or a negative
        // value gives 1.
        val count = maxOf(pageGap, 1)
        requireViewById<TextView>(R.id.series_lock_desc).text = context.getString(R.string.series_lock_desc, count)
        requireViewById<TextView>(R.id.series_lock_close).setOnClickListener { dismiss() }
        requireViewById<TextView>(R.id.series_lock_unlock).setOnClickListener {
            val api = SeriesAdApi::class.impl()
            // The cache is looked up by the lock config's ad unit ids. A missing service and an
            // empty cache both end up as null here.
            val ad = api?.getCache<RewardAd>(api.getLockAdConfig().getAdUnitIds())
            if (ad == null) {
                Toast.makeText(context, R.string.series_lock_no_ad, Toast.LENGTH_SHORT).show()
                // The dialog stays open, so the user can try again or close it.
                return@setOnClickListener
            }
            // The episodes unlock when the ad's network reports the reward.
            ad.show(activity, object : AdLoadCallback<RewardAd> {
                override fun onSuccess(interstitialAd: RewardAd) {}

                // A failed show unlocks nothing, because only onAdReward triggers the unlock.
                override fun onError(adError: AdLoadError) {}

                override fun onAdReward() {
                    // With index 5 and count 3 the list is 5, 6, 7, so the current episode always
                    // comes first.
                    SeriesLockAdApi::class.impl()?.unlock(data.seriesId, data.vid, data.index, (0 until count).map { data.index + it })
                }
            })
            // Runs as soon as show returns, not when the ad ends.
            dismiss()
        }
    }
}
