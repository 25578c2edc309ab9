package com.fenrivel.novel.reader.data

import com.fenrivel.novel.rpc.model.ItemContent
import lib.crypto.chapter.content.encrypt.EncryptContext

/**
 * A chapter of a book and its content, as the server sent it (encrypted with key under the request's context) until
 * it is decrypted. Without needContent the text is left out.
 */
class ChapterInfo(val bookId: String, item: ItemContent, val encryptContext: EncryptContext, needContent: Boolean) {
    val chapterId: String = item.itemId.orEmpty()
    val title: String = item.title.orEmpty()
    var content: String = if (needContent) item.content.orEmpty() else ""
    val key: String = item.key.orEmpty()
    val hasCompact: Boolean = item.hasCompact
    val logId: String? = item.logId
    var isDecrypted: Boolean = false
}
