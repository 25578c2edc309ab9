package app.network.response

import kotlin.random.Random

object LongParser {
    /** True for about [percent] in every hundred calls. */
    @JvmStatic
    fun shouldSample(percent: Int): Boolean = Random.nextInt(100) < percent

    /** The number that the text holds, else the default. */
    @JvmStatic
    fun parseInt(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default

    /** The whole number that the text holds, else the default. */
    @JvmStatic
    fun parse(value: String?, default: Long): Long = parseOrDefault(value, default)

    @JvmStatic
    fun parseOrDefault(value: String?, default: Long): Long = value?.trim()?.toLongOrNull() ?: default

    @JvmStatic
    fun parseIntOrDefault(value: String?, default: Int): Int = parseInt(value, default)

    /** A book kind that the server model already holds parsed: its value. */
    @JvmStatic
    fun parseIntOrDefault(value: bookmodel.ShelfBookType?, default: Int): Int = value?.value ?: default

    @JvmStatic
    fun parseLong(value: String?, default: Long): Long = parseOrDefault(value, default)

    @JvmStatic
    fun parseLongOrDefault(value: String?, default: Long): Long = parseOrDefault(value, default)

    @JvmStatic
    fun parseDoubleOrDefault(value: String?, default: Double): Double = value?.trim()?.toDoubleOrNull() ?: default
}
