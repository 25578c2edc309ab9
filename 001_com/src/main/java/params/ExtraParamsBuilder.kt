package params

import com.fenrivel.baselib.sync.AppContextDelegator

/** The app's own request params, put before the language and account ones. */
object ExtraParamsBuilder {
    fun appendParams(params: MutableMap<String, String>) {
        val context = AppContextDelegator.application
        params["version_name"] = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
