/*
 * Checks that the TTNet download service handed to the downloader rewrites the Accept-Encoding
 * header for urls matching the gecko url keywords stored in settings_sdk. A local MockWebServer
 * receives each request. The helper queues an empty response, sends one header, and returns the
 * Accept-Encoding values the server saw. With the A/B option off, identity is removed. With it on,
 * identity becomes gzip. Other encodings and urls without a keyword pass unchanged.
 */
package app.network.ttnet

import android.content.Context
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v468.GeckoOnlineRequestOptV476Model
import com.ss.android.socialbase.downloader.model.HttpHeader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class GeckoAcceptEncodingServiceTest {
    @Test
    fun geckoDownloadsDropIdentityAndAskForGzipWhenTheOptionIsOn() {
        val app = RuntimeEnvironment.getApplication()
        // The config modules are set up before the preferences are written and the A/B model is
        // cached.
        SsConfigInitializer(null, null).initModules(app)
        app.getSharedPreferences("settings_sdk", Context.MODE_PRIVATE).edit()
            .putString("reading_gecko_packages", """{"url_keywords":["/gecko/"]}""").commit()
        val server = MockWebServer()
        // Port 0 lets the system pick a free loopback port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The service as TTNetWorkInitializer hands it to the downloader.
        val service = TTNetHandlerDelegate().getTTNetDownloadHttpService()
        fun sent(path: String, name: String, value: String): List<String> {
            server.enqueue(MockResponse())
            // end() closes the connection. takeRequest then returns the request the server
            // recorded.
            service.downloadWithConnection(1, server.url(path).toString(), mutableListOf(HttpHeader(name, value))).end()
            return server.takeRequest().headers.values("Accept-Encoding")
        }

        // Option off: identity is dropped and nothing takes its place.
        assertEquals(emptyList<String>(), sent("/gecko/a.zip", "accept-encoding", "identity"))
        SsConfigManager.updateCachedAbModel("gecko_online_request_opt_v476", GeckoOnlineRequestOptV476Model(true))
        // The header name matches without regard to case: the lowercase name sent here is still
        // rewritten.
        assertEquals(listOf("gzip"), sent("/gecko/a.zip", "accept-encoding", "identity"))
        // Another encoding is kept and no gzip is added; a url without a keyword is left alone.
        assertEquals(listOf("br"), sent("/gecko/a.zip", "Accept-Encoding", "br"))
        // The url contains no "/gecko/", so identity is kept.
        assertEquals(listOf("identity"), sent("/cdn/a.zip", "accept-encoding", "identity"))
        server.shutdown()
    }
}
