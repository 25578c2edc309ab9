package cellargs

/** The context in which cells are parsed and cached: their source and the scene they belong to. */
class CellArgs(val sourceType: CellSourceType, private val scene: String? = null) {
    fun isSearch(): Boolean = sourceType == CellSourceType.SEARCH

    fun getScene(): String? = scene
}
