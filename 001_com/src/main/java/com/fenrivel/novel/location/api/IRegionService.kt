package com.fenrivel.novel.location.api

import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import java.util.Locale

/**
 * The region and language service: set up at start, offers the region-adjust dialog, names languages.
 */
interface IRegionService : IService {
    fun init(application: Application?)

    fun checkShowRegionAdjustDialog(context: Context, toastStr: String?)

    fun getLanguageTextByLocale(context: Context, locale: Locale?, code: String?): String?
}
