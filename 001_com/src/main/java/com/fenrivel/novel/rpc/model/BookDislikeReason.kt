package com.fenrivel.novel.rpc.model

/** A reason the user may give for not wanting a book: its id and the text shown. */
class BookDislikeReason {
    var id: String = ""
    var text: String = ""
}
