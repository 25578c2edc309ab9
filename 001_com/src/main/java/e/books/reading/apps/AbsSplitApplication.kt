/*
 * Base application that attaches assets and resources to its base context through the assets
 * helpers each time they are requested. On configuration changes it forwards the new system locale
 * to the locale manager.
 */
package e.books.reading.apps

import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import assets.attachAssets
import assets.attachResources
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.locale.AppLocaleManagerImpl
import app.network.response.DensityUtil

abstract class AbsSplitApplication : BaseApplication() {
    override fun getAssets(): AssetManager {
        val context = getBaseContext()
        val assetManager = super.getAssets()
        context.attachAssets(assetManager)
        return super.getAssets()
    }

    override fun getResources(): Resources {
        val context = getBaseContext()
        context.attachResources()
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the main process passes the locale on; other processes only run the superclass
        // handling.
        if (DensityUtil.isMainProcess(this)) {
            AppLocaleManagerImpl.getInstance().setSystemLocale(newConfig.locale)
        }
    }
}
