/*
 * Supplies host abilities by forwarding offer-wall setup and teardown to OfferWall. playTips
 * builds a new video engine on each call, and the engine's callback wraps the caller's listener.
 */
package com.fenrivel.novel.polaris

import android.webkit.URLUtil
import com.ss.ttvideoengine.TTVideoEngine
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.ug.api.IHostAbilityService
import java.net.URLDecoder
import offerwall.OfferWall
import callback.VideoEngineCallback

class PolarisHostAbilityServiceImpl : IHostAbilityService {

    companion object {
        private const val TAG = "PolarisServiceImpl"
    }

    override fun initOfferWall() {
        OfferWall.init()
    }

    override fun offerWallDestroy() {
        OfferWall.destroy()
    }

    override fun playTips(url: String, videoEngineListener: VideoEngineCallback?) {
        val context = BaseApplication.getContext()
        val engine = TTVideoEngine(context, 0)
        engine.setVideoEngineCallback(PlayTipsCallback(videoEngineListener, engine))

        val decodeUrl = URLDecoder.decode(url, "UTF-8")
        // The decoded text picks the source. A non-network value is set as a local URL in decoded
        // form, while a network URL is set as a direct URL in its original, undecoded form.
        if (!URLUtil.isNetworkUrl(decodeUrl)) {
            engine.setLocalURL(decodeUrl)
        } else {
            engine.setDirectURL(url)
        }
        engine.play()
    }
}
