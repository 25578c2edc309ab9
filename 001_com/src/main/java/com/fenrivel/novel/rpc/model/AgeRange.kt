package com.fenrivel.novel.rpc.model

/** The user's age range. */
enum class AgeRange { Unknown }
