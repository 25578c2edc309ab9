package creation

/** A book's creation status (finished, being written, ...) from the server's text: its number, 0 when none. */
object CreationStatusConverter {
    fun convert(status: String?): Int = status?.trim()?.toIntOrNull() ?: 0
}
