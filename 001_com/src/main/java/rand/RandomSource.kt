package rand

import java.io.Serializable
import platform.RandomFactory

/**
 * Base source of pseudorandom numbers; subclasses only supply [nextBits].
 */
abstract class RandomSource {

    //region Public API

    /** Returns the next pseudorandom, uniformly distributed [Int] value. */
    open fun nextInt() = nextBits(32)

    /** Returns a random [Long] integer from the given [from] (inclusive) to [until] (exclusive). */
    public open fun nextLong(from: Long, until: Long): Long {
        from.checkLongRange(until)

        val n = until - from
        if (n > 0) {
            val rnd: Long
            if ((-n and n) == n) {
                // Power of two: only as many random bits as the range needs
                val low = n.toInt()
                // n is a power of two here. When low is non-zero, n < 2^32 and only log2(n) bits
                // are needed; for example, n = 8 uses 3 bits, giving 0..7.
                val high = (n ushr 32).toInt()
                rnd = if (low != 0) {
                    nextBits(fastLog2(low)).toLong() and 0xFFFFFFFFL
                } else if (high != 1) {
                    (nextBits(fastLog2(high)).toLong() shl 32) + (nextInt().toLong() and 0xFFFFFFFFL)
                } else {
                    // high == 1 means n is exactly 2^32, so one unsigned Int covers the whole
                    // range.
                    nextInt().toLong() and 0xFFFFFFFFL
                }
            } else {
                // Reject values from the incomplete last bucket to stay uniform
                var value: Long
                var remainder: Long
                do {
                    // ushr 1 keeps value in [0, 2^63), so the remainder is never negative.
                    value = nextLong() ushr 1
                    remainder = value % n
                } while (value - remainder + (n - 1) < 0)
                // Overflow in the loop check means value lies in the final partial bucket below
                // Long.MAX_VALUE, so it is redrawn to avoid bias.
                rnd = remainder
            }
            return from + rnd
        } else {
            // A non-positive n means until - from overflowed. Full-range values are drawn and
            // anything outside [from, until) is rejected.
            var rnd: Long
            do {
                rnd = nextLong()
            } while (rnd < from || until <= rnd)
            return rnd
        }
    }

    /** Returns a random [Int] integer from the given [from] (inclusive) to [until] (exclusive). */
    public open fun nextInt(from: Int, until: Int): Int {
        from.checkIntRange(until)

        val n = until - from
        // n == Int.MIN_VALUE is a width of 2^31 that wrapped, such as from = Int.MIN_VALUE and
        // until = 0. It is handled as a power of two.
        if (n > 0 || n == Int.MIN_VALUE) {
            val rnd: Int
            if ((-n and n) == n) {
                // Power of two: only as many random bits as the range needs
                rnd = nextBits(fastLog2(n))
            } else {
                // Reject values from the incomplete last bucket to stay uniform
                var value: Int
                var remainder: Int
                do {
                    // ushr 1 keeps value in [0, 2^31) before taking the remainder.
                    value = nextInt() ushr 1
                    remainder = value % n
                } while (value - remainder + (n - 1) < 0)
                rnd = remainder
            }
            return from + rnd
        } else {
            var rnd: Int
            do {
                // The width exceeds Int.MAX_VALUE, so draws outside the range are rejected and
                // retried.
                rnd = nextInt()
            } while (rnd < from || until <= rnd)
            return rnd
        }
    }

    /**
     * Returns a pseudorandom, uniformly distributed value of type [Double] between 0
     * (inclusive) and 1 (exclusive).
     */
    open fun nextDouble(): Double = doubleFromParts(nextBits(26), nextBits(27))

    /**
     * Returns a pseudorandom, uniformly distributed value of type [Float] between 0 (inclusive)
     * and 1 (exclusive).
     */
    open fun nextFloat(): Float = nextBits(24) / (1 shl 24).toFloat()

    /** Returns the next pseudorandom, uniformly distributed [Long] value. */
    open fun nextLong(): Long = (nextInt().toLong() shl 32) + nextInt()

    /** Returns a random [Int] integer from 0 (inclusive) to [until] (exclusive). */
    public open fun nextInt(until: Int): Int = nextInt(0, until)

    /** Returns a random [Long] integer non-negative and less than [until]. */
    public open fun nextLong(until: Long): Long = nextLong(0, until)

    //endregion

    /** Returns [bitCount] random bits in the low bits of an [Int]. */
    abstract fun nextBits(bitCount: Int): Int

    /** Delegates every call to the default platform instance. */
    public companion object : RandomSource(), Serializable {

        /**
         * Chosen once, when the companion is initialised; every call below delegates to it.
         */
        val defaultInstance: RandomSource = RandomFactory.instance.defaultRandom()

        /**
         * Serialization writes a marker object, and readResolve maps it back to this companion, so
         * deserializing never creates a second instance.
         */
        private fun writeReplace(): Any = Serialized

        override fun nextInt(): Int = defaultInstance.nextInt()
        override fun nextInt(until: Int): Int = defaultInstance.nextInt(until)
        override fun nextInt(from: Int, until: Int): Int = defaultInstance.nextInt(from, until)
        override fun nextLong(): Long = defaultInstance.nextLong()
        override fun nextLong(until: Long): Long = defaultInstance.nextLong(until)
        override fun nextLong(from: Long, until: Long): Long = defaultInstance.nextLong(from, until)
        override fun nextDouble(): Double = defaultInstance.nextDouble()
        override fun nextFloat(): Float = defaultInstance.nextFloat()
        override fun nextBits(bitCount: Int): Int = defaultInstance.nextBits(bitCount)

        private object Serialized : Serializable {
            private fun readResolve(): Any = RandomSource
        }
    }
}
