package com.fenrivel.novel.config.functionlist

import com.fenrivel.baselib.locale.AppLocaleManager
import com.fenrivel.novel.config.IPriviNiaFactory
import featureconfig.FunctionConfig
import app.config.defaults.PriviNiaDefaults

class DramaPriviNiaFactory: IPriviNiaFactory {
    override fun create(appLanguage: AppLocaleManager, regionIso: String): FunctionConfig {
        // Ignores both language and region, and every call returns a new PriviNiaDefaults.
        return PriviNiaDefaults()
    }
}
