package bookmodel

import com.google.gson.annotations.SerializedName

/** The genre of a book, by its server value. */
enum class BookGenre(val value: Int) {
    @SerializedName("0") NOVEL(0),
    @SerializedName("1") COMIC(1),
    @SerializedName("4") LIVE_AUDIO(4),
    @SerializedName("5") SHORT_VIDEO(5)
}
