package com.fenrivel.novel.pages.main

import com.fenrivel.baselib.base.AbsFragment

/** A page of the main screen's tabs (the book mall among them); T is the page's own data. */
abstract class AbsMainFragment<T> : AbsFragment()
