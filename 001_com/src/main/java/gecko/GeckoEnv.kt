package gecko

import android.content.pm.PackageManager
import com.fenrivel.baselib.base.BaseApplication

/** The Gecko deployment that the app reads its resources from: its access key, from the manifest (none here). */
object GeckoEnv {
    fun getAccessKey(): String {
        val context = BaseApplication.context
        return runCatching {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("gecko_access_key")
        }.getOrNull() ?: ""
    }
}
