package com.fenrivel.novel.pages.detail

import android.view.View
import com.fenrivel.baselib.base.AbsActivity

/** A book's detail page; its content view is the page on show. */
class BookDetailActivity : AbsActivity() {
    fun getCurrentFragment(): View? = findViewById(android.R.id.content)
}
