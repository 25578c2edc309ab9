/*
 * Implements ICdnImg by forwarding each call unchanged to CdnHelper, so URL building, disk-cache
 * preloading and image loading all live in that helper.
 */
package com.fenrivel.novel.cdn

import imagecallback.ImageLoadCallback

import imageparams.ImageParams

import cdnhelper.CdnHelper

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo as oo8O
import com.fenrivel.baselib.cdn.ICdnImg

class CdnImgImpl : ICdnImg {
    override fun getCdnFileImageUrl(cdnFileName: String): String? {
        return CdnHelper.getCdnImageUrl(cdnFileName)
    }

    override fun preloadSpecificItemsToDiskCache(urls: List<String>) {
        CdnHelper.preloadToDiskCache(urls)
    }

    /**
     * All parameters are nullable and passed through as is, leaving null handling to
     * CdnHelper.load.
     */
    override fun load(simpleDraweeView: SimpleDraweeView?, url: String?, config: ImageParams.Config?, callback: ImageLoadCallback<oo8O>?) {
        CdnHelper.load(simpleDraweeView, url, config, callback)
    }
}
