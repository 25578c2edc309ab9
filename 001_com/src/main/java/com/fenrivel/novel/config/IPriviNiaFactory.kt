package com.fenrivel.novel.config

import com.fenrivel.baselib.locale.AppLocaleManager
import com.bytedance.news.common.service.manager.IService
import featureconfig.FunctionConfig

interface IPriviNiaFactory: IService {
    /**
     * Builds the FunctionConfig for the app language and the region ISO code.
     */
    fun create(appLanguage: AppLocaleManager, regionIso: String): FunctionConfig
}
