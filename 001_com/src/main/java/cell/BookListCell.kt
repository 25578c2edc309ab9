package cell

/** A cell that lists books. */
interface BookListCell {
    val bookList: List<CellBook>
}

/** One series in a cell: its id, cover, name and the report extras it carries. */
class CellBook(
    val seriesId: String,
    val coverUrl: String,
    val seriesName: String,
    val extra: Map<String, String>? = null,
)
