/*
 * Declares an offer wall service contract: set up with an optional config, open the wall for a
 * caller-given session id or through a loading step, and cancel a request by session id.
 */
package com.fenrivel.novel.advert.ugad.api.offerwall

import android.app.Activity
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import offerwallapi.OfferWallCallback
import offerwallapi.OfferWallInitConfig

interface UgOfferWallAd: IService {
    fun init(context: Context, config: OfferWallInitConfig?)

    fun openOfferWall(activity: Activity, callback: OfferWallCallback?, sessionId: String, placement: String)

    fun openOfferWallWithLoading(activity: Activity, callback: OfferWallCallback?, placement: String)

    fun cancelRequest(sessionId: String)
}
