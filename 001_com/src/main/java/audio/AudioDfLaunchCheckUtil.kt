package audio

/** Checks that the audio feature can start; this app carries it in its one package, so it always can. */
object AudioDfLaunchCheckUtil {
    interface Verifier {
        fun verify(): Boolean
    }

    private val verifier = object : Verifier {
        override fun verify(): Boolean = true
    }

    fun getVerifier(): Verifier = verifier
}
