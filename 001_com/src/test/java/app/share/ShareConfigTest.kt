/*
 * Checks the app's share SDK configs one by one, then as installed at start. The key config
 * returns channel keys as JSON. The event config forwards events to AppLog and APM. The permission
 * config checks and requests runtime permissions and routes the system's answer to the SDK
 * callback. The image config turns a file url into a bitmap or reports failure. The second test
 * reads the installed config, its app id and icon mapping, then opens and cancels the share panel.
 */
package app.share

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.ApmAgent
import com.bytedance.ug.sdk.share.ShareSdk
import com.bytedance.ug.sdk.share.api.panel.PanelContent
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.base.share.panel.SharePanelDialog
import com.bytedance.ug.sdk.share.api.callback.GetImageCallback
import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback
import com.bytedance.ug.sdk.share.api.entity.ShareMonitorEvent
import com.ss.android.common.applog.AppLog
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import share.NetworkConfigImpl

@RunWith(RobolectricTestRunner::class)
class ShareConfigTest {
    /**
     * A bare AbsActivity subclass for Robolectric to build. The permission answer is delivered
     * through its onRequestPermissionsResult.
     */
    class Host : AbsActivity()

    @Test
    fun theConfigsAnswerTheShareSdkWithKeysEventsPermissionsAndImages() {
        val app = RuntimeEnvironment.getApplication()
        val keys = ShareKeyConfigImpl().getKeys()
        /**
         * The twitter entry is an object with a "key" field, while messenger is a plain string
         * value.
         */
        assertEquals("YOUR_TWITTER_KEY", keys.getJSONObject("twitter").getString("key"))
        assertEquals("YOUR_FB_APP_ID", keys.getString("messenger"))

        val events = ShareEventConfigImpl()
        events.onAppLogEvent("share_click", JSONObject().put("channel", "line"))
        assertEquals("line", AppLog.getEvents().last { it.name == "share_click" }.params.getString("channel"))
        /**
         * The monitor event is recorded in APM under its serviceName.
         */
        events.onSDKMonitorEvent("u", ShareMonitorEvent().apply { serviceName = "share_sdk" })
        assertEquals("share_sdk", ApmAgent.getEvents().last().name)

        val permissions = SharePermissionConfigImpl()
        /**
         * An empty permission name counts as not granted.
         */
        assertFalse(permissions.hasPermission(app, ""))
        assertFalse(permissions.hasPermission(app, Manifest.permission.CAMERA))
        /**
         * Only CAMERA is granted. A request for CAMERA alone then calls onGranted at once, without
         * asking the system.
         */
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val granted = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val answer = object : RequestPermissionsCallback {
            override fun onGranted() { granted += "granted" }
            override fun onDenied(permission: String) { granted += permission }
        }
        permissions.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), null, answer)
        assertEquals(listOf("granted"), granted)
        // Only the missing permission is asked of the system.
        permissions.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), null, answer)
        /**
         * Of the two permissions, only RECORD_AUDIO was missing, so it is the only one requested.
         */
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // The system's answer reaches the share SDK's callback.
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        /**
         * Denial reaches onDenied with the permission name, after the earlier "granted".
         */
        assertEquals(listOf("granted", Manifest.permission.RECORD_AUDIO), granted)

        val results = mutableListOf<String>()
        val callback = object : GetImageCallback {
            override fun onSuccess(bitmap: Bitmap) { results += "image" }
            override fun onFailed() { results += "failed" }
        }
        /**
         * Writes a 4x4 PNG into the cache so one file url points to a real image and the other to
         * a missing file.
         */
        val file = File(app.cacheDir, "cover.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ShareImageConfigImpl().getImageBitmap("file://" + file.path, callback)
        ShareImageConfigImpl().getImageBitmap("file://" + app.cacheDir.path + "/none.png", callback)
        val end = System.currentTimeMillis() + 5000
        /**
         * Loading is asynchronous and completion order is not fixed, so the test waits for two
         * results and checks with containsAll.
         */
        while (results.size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(results.containsAll(listOf("image", "failed")))
    }

    @Test
    fun afterTheStartTheShareSdkHoldsTheAppsConfigsAndOpensItsPanel() {
        val config = ShareSdk.getConfig()
        assertTrue(config.eventConfig is ShareEventConfigImpl && config.imageConfig is ShareImageConfigImpl)
        assertTrue(config.permissionConfig is SharePermissionConfigImpl && config.keyConfig is ShareKeyConfigImpl)
        assertTrue(config.networkConfig is NetworkConfigImpl && !config.isDebug)
        val app = RuntimeEnvironment.getApplication()
        // The SDK's app id is the app's aid as a string.
        assertEquals(SingleAppContext.inst(app).aid.toString(), config.appConfig.appId)
        assertFalse(config.appConfig.extraConfig.getBoolean("enable_token"))
        val ui = config.uiConfig
        // KakaoTalk uses the app's own icon. WhatsApp gets a text label and LINE an empty one.
        assertEquals(R.drawable.ic_share_kakao, ui.getShareIconResource(ShareChannelType.KAKAOTALK))
        assertEquals("WhatsApp", ui.getShareIconText(ShareChannelType.WHATSAPP))
        assertEquals("", ui.getShareIconText(ShareChannelType.LINE))

        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ShareSdk.showPanel(PanelContent.PanelContentBuilder(activity).build())
        val panel = ShadowDialog.getLatestDialog() as SharePanelDialog
        assertTrue(panel.isShowing)
        // The panel holds one item for every ShareChannelType value.
        assertEquals(ShareChannelType.values().size, panel.findViewById<RecyclerView>(R.id.item_container)!!.adapter!!.itemCount)
        // The cancel button dismisses the panel.
        panel.findViewById<View>(R.id.tv_cancel)!!.performClick()
        assertFalse(panel.isShowing)
    }
}
