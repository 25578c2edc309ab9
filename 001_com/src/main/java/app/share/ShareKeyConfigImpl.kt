/*
 * Builds the third-party key JSON for the share SDK from string resources. It holds a "twitter"
 * object with key and secret, and the messenger id as a plain string.
 */
package app.share

import com.bytedance.ug.sdk.share.api.depend.IShareKeyConfig
import com.fenrivel.baselib.base.BaseApplication
import org.json.JSONException
import org.json.JSONObject

/**
 * 提供第三方平台的 key 和 secret
 */
class ShareKeyConfigImpl : IShareKeyConfig {

    override fun getKeys(): JSONObject {
        val keys = JSONObject()
        try {
            //Twitter
            val twitterKeys = JSONObject()
            // Inside with(BaseApplication), instance resolves to BaseApplication.instance.
            with(BaseApplication) {
                twitterKeys.put("key", instance.resources.getString(R.string.key_twitter))
                twitterKeys.put("secret", instance.resources.getString(R.string.secret_twitter))
                keys.put("twitter", twitterKeys)
                //Messenger
                keys.put("messenger", instance.resources.getString(R.string.share_sdk_fb_id))
            }
        } catch (e: JSONException) {
            // If a JSONException is thrown, keys keeps whatever was added before it and is still
            // returned.
            e.printStackTrace()
        }
        return keys
    }
}
