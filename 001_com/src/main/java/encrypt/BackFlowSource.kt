package encrypt

import lib.crypto.chapter.content.encrypt.EncryptContext

/**
 * The crypto context of one back-flow or VIP request: the key that goes to the server, kept for the content that
 * comes back encrypted to it.
 */
open class BackFlowSource : EncryptContext() {
    fun provider(): android.util.Pair<String, String> = generateKeyPair()
}
