/*
 * Pairs each age range with the number the server uses for it.
 */
package com.fenrivel.novel.rpc.model

/** The user's age range. */
enum class AgeRange(val value: Int) {
    Unknown(0), LessEqual_13(1), Between_13_15(2), Between_16_17(3), Between_18_24(4), Between_25_29(5),
    Between_30_34(6), Between_35_39(7), Between_40_44(8), GreaterEqual_18(9), NoFilter(10);

    companion object {
        /**
         * A number with no entry, such as 11, gives null rather than Unknown.
         */
        fun findByValue(value: Int): AgeRange? = entries.firstOrNull { it.value == value }
    }
}
