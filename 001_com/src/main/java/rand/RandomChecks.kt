package rand

/** Throws unless [until] is above this bound. */
internal fun Int.checkIntRange(until: Int) =
    require(until > this) { "Random range is empty: [$this, $until)." }

/** Throws unless [until] is above this bound. */
internal fun Long.checkLongRange(until: Long) =
    require(until > this) { "Random range is empty: [$this, $until)." }

/** The index of the highest set bit of a positive [value]. */
internal fun fastLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

/** A double in 0 until 1 from 26 high and 27 low random bits (53 bits of mantissa). */
internal fun doubleFromParts(hi26: Int, low27: Int): Double =
    (hi26.toLong().shl(27) + low27) / (1L shl 53).toDouble()
