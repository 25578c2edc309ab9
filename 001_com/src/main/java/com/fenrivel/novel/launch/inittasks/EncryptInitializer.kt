/*
 * Pushes the server device id and the current user id into BackFlowSource at startup, and again
 * whenever device registration reports a new or cached id. doInitialize first registers the
 * listener held in the companion object, then reads the id from AppLog. The listener covers ids
 * that only become known after this task has run.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.text.TextUtils
import com.ss.android.common.applog.AppLog
import com.ss.android.deviceregister.DeviceRegisterManager
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.user.base.IAcctManager
import encrypt.sdk.core.api.context.BackFlowSource
import app.network.response.Logger2

class EncryptInitializer : AbsInitTask() {

    override fun doInitialize(application: Application) {
        // The listener is registered before the id is read, so an id assigned after this point
        // still reaches BackFlowSource through the listener.
        DeviceRegisterManager.addOnDeviceConfigUpdateListener(deviceConfigListener)
        
        val did = AppLog.getServerDeviceId()
        Logger2.info("EncryptInitHelper EncryptContext initialize did = $did")
        if (!TextUtils.isEmpty(did)) {
            BackFlowSource.updateDeviceInfo(did, IAcctManager.getInstance().getUserId())
        }
    }

    companion object {
        private val deviceConfigListener = object : DeviceRegisterManager.OnDeviceConfigUpdateListener {
            override fun onDidLoadLocally(cached: Boolean) {
                Logger2.info("EncryptInitHelper onDidLoadLocally did = ${AppLog.getServerDeviceId()}")
                // Only a cached load triggers an update, and that update uses the deviceId from
                // SingleAppContext, not the AppLog id logged above.
                if (cached) {
                    BackFlowSource.updateDeviceInfo(
                        SingleAppContext.inst(BaseApplication.context).deviceId,
                        IAcctManager.getInstance().getUserId()
                    )
                }
            }

            override fun onRemoteConfigUpdate(isRegisterDevice: Boolean, abtestFetchSuccess: Boolean) {}

            override fun onDeviceRegistrationInfoChanged(did: String, registrationInfo: String) {
                Logger2.info("EncryptInitHelper onDeviceRegistrationInfoChanged did = $did")
                // An empty registration id is ignored, so BackFlowSource keeps whatever it last
                // received.
                if (!TextUtils.isEmpty(did)) {
                    BackFlowSource.updateDeviceInfo(did, IAcctManager.getInstance().getUserId())
                }
            }
        }
    }
}
