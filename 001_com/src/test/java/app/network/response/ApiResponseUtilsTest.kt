/*
 * Checks how API responses and failures become exceptions, messages and APM events. assertDataOk
 * throws an ApiException2 carrying code, message and log id for a non-zero code, and rejects null
 * data or, when asked, empty data. The failure reporters record reading_api_request_result with
 * the url path as key and a code derived from the failure. ErrorUtils formats wrapped Cronet and
 * multi exceptions, and ErrorReporter sends error_distribution events.
 */
package app.network.response

import app.error.ApiException2
import app.error.ErrorUtils
import app.error2.MultiException
import app.errorreport.ErrorReporter
import com.bytedance.apm.ApmAgent
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.rpc.RpcException
import com.google.gson.annotations.SerializedName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiResponseUtilsTest {
    /**
     * Public fields stand in for a server response. The id is serialized as log_id and defaults to
     * "log-7", so every response carries a log id.
     */
    class Response(@JvmField var code: Int, @JvmField var message: String?, @JvmField var data: List<String>?) {
        @JvmField @SerializedName("log_id") var id: String = "log-7"
    }

    /**
     * Turns each reading_api_request_result event into a (path, code) pair, taken from the first
     * key of its category object and that key's int value.
     */
    private fun reported(): List<Pair<String, Int>> = ApmAgent.getEvents()
        .filter { it.name == "reading_api_request_result" }
        .map { e -> e.category.keys().next().let { it to e.category.getInt(it) } }

    @Test
    fun failedAnswerBecomesItsCodedExceptionAndIsReported() {
        // Code 1001 is non-zero, so assertDataOk throws. The cast fails the test if any other
        // exception type comes out.
        val e = runCatching { ApiResponseUtils.assertDataOk(Response(1001, "book gone", listOf("a")), false) }
            .exceptionOrNull() as ApiException2
        assertEquals(listOf(1001, "book gone", "log-7"), listOf(e.errorCode, e.message, e.logId))
        assertEquals("book gone", ErrorUtils.getErrorMessage(e))

        // Status 200 with response code 1001 is reported under the path alone, with the scheme and
        // host stripped, as code 1001.
        ApiResponseUtils.reportRequestFailure("https://api.app.example/novel/book/v1", null, 200,
            Response(1001, "book gone", null), null)
        assertEquals(listOf(1001), reported().filter { it.first == "/novel/book/v1" }.map { it.second })
    }

    @Test
    fun dataAndFailureRules() {
        fun message(r: Response, nonEmpty: Boolean) =
            runCatching { ApiResponseUtils.assertDataOk(r, nonEmpty) }.exceptionOrNull()?.message
        // Null data fails whether or not non-empty data is required.
        assertEquals("data is null", message(Response(0, "ok", null), false))
        assertEquals("data list is empty", message(Response(0, "ok", emptyList()), true))
        // An empty list passes when non-empty data is not required.
        assertEquals(null, message(Response(0, "ok", emptyList()), false))

        val url = "https://api.app.example/p"
        // Each throwable maps to a code: a connect timeout gives -1002, an SSL handshake -1003, a
        // read timeout -1004, an RpcException its own code (77), and anything else -1000.
        for (t in listOf(Exception("Connect timeout"), Exception("SSL handshake"), Exception("read timeout"),
                RpcException(77, "denied"), Exception("boom"))) {
            ApiResponseUtils.handleRequestFailure(url, t, -1, null, null, null)
        }
        // With no throwable, the status code -1005 is reported as given.
        ApiResponseUtils.handleRequestFailure(url, null, -1005, null, null, null)
        assertEquals(listOf(-1002, -1003, -1004, 77, -1000), reported().filter { it.first == "/p" }.map { it.second })
    }

    @Test
    fun errorTextAndCodes() {
        val cronet = CronetIOException("net", 502, -105)
        // The Cronet exception is found inside the wrapper, and its status and error codes are
        // joined as "502 | -105".
        assertEquals("502 | -105", ErrorUtils.getErrorMessage(RuntimeException(cronet)))
        assertEquals(502, ErrorUtils.resolveStatusCode(cronet))
        // A non-network exception has no status code and resolves to -1.
        assertEquals(-1, ErrorUtils.resolveStatusCode(IllegalStateException()))
        // Two or more exceptions are numbered as "n exception:message", each followed by a tab. A
        // single one gives just its message.
        assertEquals("1 exception:a\t2 exception:b\t",
            ErrorUtils.getErrorMessage(MultiException(listOf(Exception("a"), Exception("b")))))
        assertEquals("a", ErrorUtils.getErrorMessage(MultiException(listOf(Exception("a")))))

        ErrorReporter.reportError(RpcException(3, "rpc"), "search")
        ErrorReporter.reportError(ApiException2(9, "gone", "log-1"), "search", data = mapOf("scene" to "x"))
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 5000 ms for the first error_distribution event, then sleeps another 100 ms
        // so a second event would have time to arrive before counting.
        while (ApmAgent.getEvents().none { it.name == "error_distribution" } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(100)
        val events = ApmAgent.getEvents().filter { it.name == "error_distribution" }
        // Only one event is expected from the two reports, and its fields match the ApiException2
        // report.
        assertEquals(1, events.size)
        val p = events[0].category
        // The data map's "scene" entry is sent alongside log_id, err_code and err_msg.
        assertEquals(listOf("x", "log-1", 9, "gone"), listOf(p.get("scene"), p.get("log_id"), p.get("err_code"), p.get("err_msg")))
        assertTrue(p.getString("err_stack_trace").contains("ApiException2"))
    }
}
