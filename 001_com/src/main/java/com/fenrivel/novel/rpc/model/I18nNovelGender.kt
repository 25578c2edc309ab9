package com.fenrivel.novel.rpc.model

/** The user's gender as the international API gives it. */
enum class I18nNovelGender { UNKNOWN, MALE, FEMALE }
