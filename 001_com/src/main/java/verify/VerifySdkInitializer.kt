package verify

import com.bytedance.bdturing.BdTuring
import com.fenrivel.baselib.base.BaseApplication

/** Sets the verification SDK up once. */
object VerifySdkInitializer {
    @Synchronized
    fun init() {
        if (!BdTuring.isInitialized()) BdTuring.init(BaseApplication.getAppContext())
    }
}
