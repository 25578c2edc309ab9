package com.fenrivel.novel.rpc.model

/** The reader's preferred gender of stories. */
enum class NovelGender {
    UNKNOWN, MALE, FEMALE, TWO_GENDER;

    val value: Int get() = ordinal

    companion object {
        fun findByValue(value: Int): NovelGender? = entries.getOrNull(value)
    }
}
