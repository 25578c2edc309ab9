package com.fenrivel.novel.pages.talvetix.model.cellmodel

/** A book-mall cell with a list of category tags; its id keys the category pages loaded for it. */
class TagListCellModel(val cellId: String)
