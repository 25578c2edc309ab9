package vipencrypt

/**
 * The key material that the VIP requests are sealed with, as the server handed it out.
 */
class VipEncryptContext(val keyVersion: String = "", val key: ByteArray = ByteArray(0)) {
    /** The key that a request names for the server to seal its answer with: the key's version. */
    class RequestKey(private val value: Any) {
        fun getValue(): Any = value
    }

    fun getRequestKey(): RequestKey = RequestKey(keyVersion)
}
