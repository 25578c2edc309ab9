package reddotquery

/**
 * The generation of the red-dot identity: it stays while the identity stays, and a new identity starts a newer one,
 * so results for an earlier identity can be told apart.
 */
object RedDotGenerationStore {
    private var identityKey: String? = null
    private var generation = 0L

    @JvmStatic
    @Synchronized
    fun generationFor(identityKey: String): Long {
        if (identityKey != this.identityKey) {
            this.identityKey = identityKey
            generation++
        }
        return generation
    }
}
