package com.fenrivel.novel.pages.detail.dialog.api

import com.fenrivel.novel.rpc.model.ApiBookInfo

/** One entry of a comic's catalog: the book, its info and its place in the list. */
interface ComicCatalogItem {
    val bookId: String
    val info: ApiBookInfo?
    val position: Int

    /** Told when the entry is chosen. */
    fun interface Listener {
        fun onItemClick(item: ComicCatalogItem)
    }
}
