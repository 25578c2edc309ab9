/*
 * Activity base that prepares split resources: the base context is wrapped for locale before
 * attaching, then the split context installer runs, and every resources or assets read first runs
 * the split helper.
 */
package com.fenrivel.baselib.base

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import app.assets.attachAssets
import app.assets.ensureSplitResources
import com.fenrivel.baselib.locale.LocaleHelper
import locale.SplitContextInstaller

open class BaseSplitActivity: AppCompatActivity() {

    override fun getResources(): Resources {
        this.ensureSplitResources()
        return super.getResources()
    }

    override fun getAssets(): AssetManager {
        val manager = super.getAssets()
        this.attachAssets(manager)
        return super.getAssets()
    }

    override fun attachBaseContext(baseContext: Context) {
        baseContext.let {
            super.attachBaseContext(LocaleHelper.wrapContext(it))
        }
        SplitContextInstaller.install(this)
    }
}
