package com.fenrivel.novel.feature.series

import com.fenrivel.novel.feature.series.api.ISeriesInteractionMappingService
import java.util.concurrent.ConcurrentHashMap

/**
 * The series module's record of the videos in each user's collection, kept in step with the bookshelf: a book is
 * in it while the shelf holds it.
 */
class SeriesInteractionMappingServiceImpl : ISeriesInteractionMappingService {
    private val collections = ConcurrentHashMap<String, MutableSet<String>>()

    override fun updateCollectionMapping(userId: String, bookId: String, bookType: Int, inCollection: Boolean) {
        val books = collections.getOrPut(userId) { ConcurrentHashMap.newKeySet() }
        if (inCollection) books.add(key(bookId, bookType)) else books.remove(key(bookId, bookType))
    }

    /** The server's shelf is the record: the book takes the state that it has there. */
    override fun reconcileCollectionMapping(userId: String, bookId: String, bookType: Int, inCollection: Boolean) =
        updateCollectionMapping(userId, bookId, bookType, inCollection)

    private fun key(bookId: String, bookType: Int) = "$bookId/$bookType"
}
