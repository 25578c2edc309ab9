package com.fenrivel.novel.pages.base.specialpush

/** A book's special-push switch as SpecialPushHelper caches it: loaded from the server yet, and on or off. */
data class SpecialPushState(val id: String, var isLoaded: Boolean, var isEnable: Boolean)
