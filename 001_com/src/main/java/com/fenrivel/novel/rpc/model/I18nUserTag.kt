package com.fenrivel.novel.rpc.model

/** A tag on the user's profile. */
class I18nUserTag
