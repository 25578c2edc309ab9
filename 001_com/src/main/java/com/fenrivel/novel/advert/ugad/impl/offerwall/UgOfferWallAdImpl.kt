/*
 * Holds one offer wall SDK state machine, created lazily by the first successful init, and routes
 * open and cancel requests to it. init must run before openOfferWall or cancelRequest; until then
 * those calls only log. Later init calls keep the existing machine and only pass the new config to
 * setCallback. openOfferWallWithLoading never touches the state machine.
 */
package com.fenrivel.novel.advert.ugad.impl.offerwall

import app.network.response.Logger2
import offerwallsdk.OfferWallLoadingOpener
import offerwallsdk.OfferWallSdkStateMachine
import android.app.Activity
import android.content.Context
import android.os.Looper
import com.fenrivel.novel.advert.ugad.api.offerwall.UgOfferWallAd
import com.fenrivel.novel.user.api.IAccountDelegate
import offerwallapi.OfferWallCallback
import offerwallapi.OfferWallInitConfig

internal class UgOfferWallAdImpl : UgOfferWallAd {

    /**
     * Assigned only inside init; every other use first checks isInitialized.
     */
    private lateinit var offerWallSdkStateMachine: OfferWallSdkStateMachine

    override fun init(context: Context, config: OfferWallInitConfig?) {
        try {
            if (!::offerWallSdkStateMachine.isInitialized) {
                Logger2.i("UgAd-offerwall", "UgOfferWallAdImpl offerWallSdkStateMachine is no init . init now")
                offerWallSdkStateMachine = OfferWallSdkStateMachine(Looper.getMainLooper(), context)
                offerWallSdkStateMachine.start()
                // Registered once, with the machine's creation, so each user profile change is
                // forwarded to this machine.
                IAccountDelegate.getInstance().registerUserProfileChangeListener {
                    offerWallSdkStateMachine.onUserProfileChanged()
                }
            }
            // Runs on every init call, including the first, so the latest config is handed over
            // each time.
            offerWallSdkStateMachine.setCallback(config)
        } catch (t: Throwable) {
            Logger2.e("UgAd-offerwall", "UgOfferWallAdImpl.init: 67 ", t)
        }
    }

    override fun openOfferWall(
        activity: Activity,
        callback: OfferWallCallback?,
        sessionId: String,
        placement: String
    ) {

        Logger2.i("UgAd-offerwall", "UgOfferWallAdImpl.openOfferWall: sessionId=${sessionId}, placement: ${placement} ")
        if (::offerWallSdkStateMachine.isInitialized) {
            offerWallSdkStateMachine.open(activity, callback, sessionId, placement)
        } else {
            Logger2.i("UgAd-offerwall", "UgOfferWallAdImpl.openOfferWall: offerWallSdkStateMachine is not inited ")
        }
    }

    override fun openOfferWallWithLoading(
        activity: Activity,
        callback: OfferWallCallback?,
        placement: String
    ) {
        // Builds a fresh opener per call, whether or not init has run.
        OfferWallLoadingOpener(activity, callback, placement).openWithLoading()
    }

    override fun cancelRequest(sessionId: String) {
        if (::offerWallSdkStateMachine.isInitialized) {
            offerWallSdkStateMachine.cancel(sessionId)
        } else {
            Logger2.i("UgAd-offerwall", "UgOfferWallAdImpl.cancelRequest: offerWallSdkStateMachine is not inited ")
        }
    }
}
