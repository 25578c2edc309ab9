/*
 * Declares a service that builds a FunctionConfig from an app language and an optional region
 * code.
 */
package com.fenrivel.novel.config

import locale.AppLanguage
import com.bytedance.news.common.service.manager.IService
import privinia.FunctionConfig

interface IPriviNiaFactory: IService {
    fun create(appLanguage: AppLanguage, regionIso: String?): FunctionConfig
}
