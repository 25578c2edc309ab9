package com.fenrivel.novel.advert.ugad.impl

import android.content.Context
import appcontext.AppContextHolder

/**
 * What the UG ads take from the app: its context.
 */
object NsUgApi {
    fun inst(): NsUgApi = this

    fun getAppContext(): Context = AppContextHolder.appContext
}
