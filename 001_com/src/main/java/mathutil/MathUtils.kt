package mathutil

object MathUtils {
    /**
     * Rounds half up to the nearest Int: 2.5f gives 3 and -2.5f gives -2.
     */
    @JvmStatic
    fun round(value: Float): Int = Math.round(value)

    @JvmStatic
    fun roundToInt(value: Float): Int = round(value)
}
