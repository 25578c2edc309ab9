package com.fenrivel.novel.rpc.model

/** The user's age range. */
enum class AgeRange(val value: Int) { Unknown(0), LessEqual_13(1), Between_13_15(2), Between_16_17(3) }
