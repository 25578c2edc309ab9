package com.fenrivel.novel.feature.bookreader.api

import com.bytedance.news.common.service.manager.IService

/** The reader's content service, as the navigator asks it before opening a book. */
interface IBookReaderService : IService {
    /** Whether the reader's novel-content experiment is on. */
    fun getINovelContentAb(): Boolean
}
