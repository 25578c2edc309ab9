// Stand-in for the maker's chapter-crypto library (EncryptContext): no cipher runs here; content passes through as it came.
package lib.crypto.chapter.content.encrypt;

import android.util.Pair;

import java.util.UUID;

public class EncryptContext {
    private Pair<String, String> keyPair;

    /** A new key pair for one request: the first half goes to the server. */
    public Pair<String, String> generateKeyPair() {
        keyPair = new Pair<>(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        return keyPair;
    }

    /** The content as it came: nothing is encrypted by the server replacement. */
    public String decrypt(String key, String content, boolean hasCompact) {
        return content;
    }
}
