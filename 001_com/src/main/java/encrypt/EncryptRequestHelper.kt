package encrypt

import app.network.response.Logger2

/**
 * The encrypted payloads of the VIP requests. The sealed answer is opened with the context's key; this build has no
 * key exchange with the server, so no sealed payload opens and the plain answer is used.
 */
object EncryptRequestHelper {
    fun requestDecrypted(source: BackFlowSource, key: String?): String? = null

    fun reportResult(name: String, success: Boolean, durationMs: Long) =
        Logger2.i("EncryptRequestHelper", "$name success=$success duration=$durationMs")
}
