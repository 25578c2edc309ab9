package com.fenrivel.novel.rpc.model

/** A category that the user may prefer: its id (a number, as text) and its name. */
class CategoryItem {
    var id: String = ""
    var name: String = ""
}
