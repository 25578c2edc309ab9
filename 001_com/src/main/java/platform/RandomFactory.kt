package platform

import rand.RandomSource

/**
 * Makes the platform's default random source: java.util.Random's bits behind [RandomSource].
 */
class RandomFactory private constructor() {
    fun defaultRandom(): RandomSource = object : RandomSource() {
        private val random = java.util.Random()

        override fun nextBits(bitCount: Int): Int =
            random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    companion object {
        val instance = RandomFactory()
    }
}
