package app.device

import com.ss.android.common.applog.AppLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The device and install ids, as AppLog reports them: an observer gets the current ids and each update.
 */
class DeviceIdProvider private constructor() {
    private val updates = BehaviorSubject.create<DeviceIdInfo>()

    init {
        AppLog.addDeviceIdListener { deviceId, installId -> updates.onNext(DeviceIdInfo(deviceId, installId)) }
    }

    fun observeDeviceIdUpdate(): Observable<DeviceIdInfo> = updates

    companion object {
        private val provider by lazy { DeviceIdProvider() }

        @JvmStatic
        fun getInstance(): DeviceIdProvider = provider
    }
}
