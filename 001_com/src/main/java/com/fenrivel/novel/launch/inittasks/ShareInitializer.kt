/*
 * Registers and configures the share SDK at launch, and only in the main process.
 * ShareSdk.register runs first. Then a ShareConfig built from the app's config implementations is
 * passed to ShareSdk.init; that config has no lifecycle config and has both Boe and debug turned
 * off.
 */
package com.fenrivel.novel.launch.inittasks

import app.network.response.DensityUtil
import share.NetworkConfigImpl
import app.share.ShareAppConfigImpl
import app.share.ShareEventConfigImpl
import app.share.ShareImageConfigImpl
import app.share.ShareKeyConfigImpl
import app.share.SharePermissionConfigImpl
import app.share.ShareUiConfigImpl
import android.app.Application
import com.bytedance.ug.sdk.share.ShareSdk
import com.bytedance.ug.sdk.share.api.depend.ShareConfig
import com.fenrivel.baselib.sync.basetask.AbsInitTask

class ShareInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        // Any other process returns before register, so ShareSdk is neither registered nor
        // initialised there.
        if (!DensityUtil.isMainProcess(application.applicationContext)) {
            return
        }

        ShareSdk.register(application)
        val config = ShareConfig.Builder()
            .setAppConfig(ShareAppConfigImpl())
            .setEventConfig(ShareEventConfigImpl())
            .setImageConfig(ShareImageConfigImpl())
            .setLifecycleConfig(null)
            .setPermissionConfig(SharePermissionConfigImpl())
            .setKeyConfig(ShareKeyConfigImpl())
            .setUIConfig(ShareUiConfigImpl())
            .setNetworkConfig(NetworkConfigImpl())
            .setBoe(false)
            .setDebug(false)
            .build()
        ShareSdk.init(application, config)
    }
}
