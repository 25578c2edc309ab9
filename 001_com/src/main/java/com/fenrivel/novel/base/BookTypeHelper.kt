/*
 * Builds comma-separated lists of BookType values, chosen either by a feature switch or by a tab
 * number.
 */
package com.fenrivel.novel.base

import app.network.response.FeatureSwitch
import com.fenrivel.novel.rpc.model.BookType

object BookTypeHelper {

    fun getDefaultBookTypes(): String {
        // With the single-type switch on, only NOT_SELECTED is sent; otherwise four type values
        // are joined with commas and no spaces.
        return if (FeatureSwitch.isSingleBookType()) {
            BookType.NOT_SELECTED.value.toString()
        } else {
            listOf(
                BookType.READ_BOOK.value,
                BookType.LISTEN_BOOK.value,
                BookType.SHORT_PLAY.value,
                BookType.ANIME.value,
            ).joinToString(",")
        }
    }

    /**
     * Tab 1 reuses the default list, 3 gives SHORT_PLAY, ANIME and REMIX_VIDEO, and 4 gives only
     * READ_BOOK; any other number, including 0 or negatives, gets READ_BOOK plus LISTEN_BOOK.
     */
    fun getBookTypesForTab(tabType: Int): String {
        return when (tabType) {
            1 -> {
                getDefaultBookTypes()
            }

            3 -> {
                "${BookType.SHORT_PLAY.value},${BookType.ANIME.value},${BookType.REMIX_VIDEO.value}"
            }

            4 -> {
                BookType.READ_BOOK.value.toString()
            }

            else -> {
                "${BookType.READ_BOOK.value},${BookType.LISTEN_BOOK.value}"
            }
        }
    }
}
