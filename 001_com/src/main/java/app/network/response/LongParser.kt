package app.network.response

import kotlin.random.Random

object LongParser {
    /** True for about [percent] in every hundred calls. */
    @JvmStatic
    fun shouldSample(percent: Int): Boolean = Random.nextInt(100) < percent
}
