package com.fenrivel.novel.rpc.model

/** A tag of a cell: its id and whether it is the one in focus. */
class TagData {
    var id: String = ""
    var name: String = ""
    var focus: Boolean = false
}
