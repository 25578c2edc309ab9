package cellargs

/** Where a cell's data came from. */
enum class CellSourceType {
    TALVETIX,
    CATEGORY,
    SEARCH
}
