package com.fenrivel.novel.pages.main

/** A type in the signatures of the account code's service interfaces; its own area fills it. */
abstract class AbsMainFragment<T>
