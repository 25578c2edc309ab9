package com.fenrivel.novel.config.functionlist

import locale.AppLanguage
import com.fenrivel.novel.config.IPriviNiaFactory
import privinia.FunctionConfig
import app.config.defaults.PriviNiaDefaults

class DramaPriviNiaFactory: IPriviNiaFactory {
    override fun create(appLanguage: AppLanguage, regionIso: String?): FunctionConfig {
        // Ignores both language and region, and every call returns a new PriviNiaDefaults.
        return PriviNiaDefaults()
    }
}
