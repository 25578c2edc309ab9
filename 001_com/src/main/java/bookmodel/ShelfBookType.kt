package bookmodel

import com.fenrivel.novel.rpc.model.BookType
import com.google.gson.annotations.SerializedName

/**
 * The kind of book that a bookshelf row holds. The server's models may name it by its API type (rpcBookType).
 */
enum class ShelfBookType(val value: Int, val rpcBookType: BookType) {
    @SerializedName(value = "READ", alternate = ["READ_BOOK"]) READ(0, BookType.READ_BOOK),
    @SerializedName(value = "SERIES", alternate = ["SHORT_PLAY"]) SERIES(1, BookType.SHORT_PLAY),
    ANIME(2, BookType.ANIME),
    @SerializedName(value = "UGC_VIDEO", alternate = ["REMIX_VIDEO"]) UGC_VIDEO(3, BookType.REMIX_VIDEO);

    companion object {
        @JvmStatic
        fun from(value: Int): ShelfBookType = values().firstOrNull { it.value == value } ?: READ

        @JvmStatic
        fun findByValue(value: Int): ShelfBookType = from(value)
    }
}
