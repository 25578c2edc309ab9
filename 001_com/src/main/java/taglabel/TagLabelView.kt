package taglabel

/** A label laid over a book cover, with its text. */
interface TagLabelView {
    fun setText(text: String?)

    fun getText(): String?
}
