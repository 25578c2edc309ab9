package com.fenrivel.novel.pages.mine.settings

import com.fenrivel.baselib.base.AbsActivity

/** The settings page that frees up storage; other modules open it by its class. */
class FreeUpSpaceActivity : AbsActivity()
