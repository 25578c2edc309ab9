package com.fenrivel.novel.rpc.model

/** A cell of a server-built page. */
class CellViewData
