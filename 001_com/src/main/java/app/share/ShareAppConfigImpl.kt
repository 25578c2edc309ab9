/*
 * Supplies app details to the share SDK. It reads the device id and app id from SingleAppContext,
 * returns an extra config with enable_token set to false, and passes page opening to
 * IAppNavigator.
 */
package app.share

import android.content.Context
import com.bytedance.ug.sdk.share.api.depend.IShareAppConfig
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.navigator.api.IAppNavigator
import org.json.JSONException
import org.json.JSONObject

/**
 * 主要用于获取当前应用的相关信息
 */
class ShareAppConfigImpl : IShareAppConfig {

    // 分享用到的deviceId
    override fun getDeviceId(): String {
        return SingleAppContext.inst(BaseApplication.instance).serverDeviceId
    }

    override fun getAppId(): String {
        // aid is converted to text because the interface returns a String.
        return SingleAppContext.inst(BaseApplication.instance).aid.toString()
    }

    override fun getExtraConfig(): JSONObject {
        val json = JSONObject()
        try {
            json.put("enable_token", false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    override fun openPage(context: Context?, schema: String?) {
        // A null schema is ignored, and the navigator is not called.
        if (schema != null) {
            IAppNavigator.instance().openUrl(context, schema)
        }
    }
}
