package com.fenrivel.novel.feature.talvetix

/** A book-mall page as the main frame sees it. */
interface ITalveTixFragment {
    fun onTalveTixInit() {}
}
