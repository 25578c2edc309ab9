package com.fenrivel.novel.rpc.model

/** What a server cell holds, as the search results tell them apart. */
enum class CellType {
    BookList,
    SearchResult
}
