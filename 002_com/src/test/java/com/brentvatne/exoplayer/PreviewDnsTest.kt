/*
 * Checks JukuPreviewMediaDns lookups over a JSON DNS endpoint and the transport rules
 * JukuMediaClient puts on direct and gateway media clients. A MockWebServer answers type=1 and
 * type=28 queries with canned JSON, serves /media/1.ts and redirects every other path. A loopback
 * client sends each request to that server whatever host it names, so the lookups reach the canned
 * answers.
 */
package com.brentvatne.exoplayer

import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class PreviewDnsTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // Answers the A query with a CNAME (type 5) record, which the lookup result leaves
                // out, and two A records.
                request.path!!.contains("type=1") -> MockResponse().setBody(
                    """{"Status":0,"Answer":[{"type":5,"data":"cdn.example.net."},""" +
                        """{"type":1,"data":"93.184.216.34"},{"type":1,"data":"10.0.0.7"}]}""")
                request.path!!.contains("type=28") -> MockResponse().setBody(
                    """{"Status":0,"Answer":[{"type":28,"data":"2606:2800:220:1::1"}]}""")
                request.path == "/media/1.ts" -> MockResponse().setBody("ok")
                else -> MockResponse().setResponseCode(302).setHeader("Location", "/elsewhere/1.ts")
            }
        }
        start()
    }

    /** Every request goes to the local server, whatever host it names. */
    private val loopback = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host("127.0.0.1").port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()

    @After
    fun stop() = server.shutdown()

    @Test
    fun previewDnsResolvesAndClientsKeepTheirTransportRules() {
        val direct = mapOf(JukuMediaClient.DIRECT to "127.0.0.1", "Referer" to "https://site.example.com/")
        // A resolver is returned only for the first case; a false flag or the second map gives
        // null.
        assertNotNull(JukuPreviewMediaDns.forPlayback(true, direct))
        assertNull(JukuPreviewMediaDns.forPlayback(false, direct))
        assertNull(JukuPreviewMediaDns.forPlayback(true, mapOf(JukuMediaClient.DIRECT to "api.example.com")))

        val dns = JukuPreviewMediaDns(loopback)
        val addresses = dns.lookup("cdn.example.net")
        // A answers come before AAAA ones, and the IPv6 address is shown in Java's expanded form,
        // "::1" ending as "0:0:0:1".
        assertEquals(listOf("93.184.216.34", "10.0.0.7", "2606:2800:220:1:0:0:0:1"), addresses.map { it.hostAddress })
        // The lookup's request is the first the server recorded, and it asks for
        // application/dns-json.
        assertEquals("Accept: application/dns-json", "Accept: " + server.takeRequest().getHeader("Accept"))

        // Direct media: only Referer and User-Agent are sent, only public addresses are used, and
        // neither loopback nor the source's own host is reached.
        assertEquals(mapOf("Referer" to "https://site.example.com/"), JukuMediaClient.sourceHeaders(direct + ("Cookie" to "a=b")))
        assertThrows(IllegalArgumentException::class.java) {
            // An Authorization header is refused with an exception rather than dropped.
            JukuMediaClient.sourceHeaders(direct + ("Authorization" to "Bearer x"))
        }
        val directClient = JukuMediaClient.configure(OkHttpClient.Builder(),
            mapOf(JukuMediaClient.DIRECT to "api.example.com"), dns).build()
        assertEquals(listOf("93.184.216.34", "2606:2800:220:1:0:0:0:1"),
            directClient.dns.lookup("cdn.example.net").map { it.hostAddress })
        // A subdomain of the DIRECT host "api.example.com" is not resolved.
        assertThrows(UnknownHostException::class.java) { directClient.dns.lookup("media.api.example.com") }
        assertThrows(IOException::class.java) {
            directClient.newCall(Request.Builder().url(server.url("/media/1.ts")).build()).execute()
        }

        // Gateway media: requests stay under the gateway's prefix, redirects included.
        val gateway = JukuMediaClient.configure(OkHttpClient.Builder(),
            mapOf(JukuMediaClient.GATEWAY to server.url("/media/").toString()), Dns.SYSTEM).build()
        gateway.newCall(Request.Builder().url(server.url("/media/1.ts")).build()).execute().use {
            assertEquals("ok", it.body!!.string())
        }
        assertThrows(IOException::class.java) {
            // /media/redirect answers 302 to /elsewhere/1.ts, outside the /media/ prefix, so the
            // call fails.
            gateway.newCall(Request.Builder().url(server.url("/media/redirect")).build()).execute()
        }
    }
}
