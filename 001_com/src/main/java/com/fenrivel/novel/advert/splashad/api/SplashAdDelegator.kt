package com.fenrivel.novel.advert.splashad.api

import sharetools.IShareTools

/**
 * Entry to the splash ad module: keeps the share tools that the app hands it.
 */
object SplashAdDelegator {
    @Volatile
    var shareTools: IShareTools? = null
        private set

    fun injectShareTools(tools: IShareTools) {
        shareTools = tools
    }
}
