package com.fenrivel.novel.rpc.model

/** A book's genre, under the name that the server's models use. */
typealias I18nNovelGenre = bookmodel.BookGenre
