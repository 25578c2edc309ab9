package com.fenrivel.baselib.cdn

import com.bytedance.news.common.service.manager.IService
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import imagecallback.ImageLoadCallback
import imageparams.ImageParams

/**
 * Images on the app's CDN: their URLs, preloading and loading into a view.
 */
interface ICdnImg : IService {
    fun getCdnFileImageUrl(cdnFileName: String): String?

    fun preloadSpecificItemsToDiskCache(urls: List<String>)

    fun load(simpleDraweeView: SimpleDraweeView?, url: String?, config: ImageParams.Config?, callback: ImageLoadCallback<ImageInfo>?)
}
