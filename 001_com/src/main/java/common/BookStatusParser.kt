package common

import creation.CreationStatusConverter

/** The book statuses that the server sends as text. */
object BookStatusParser {
    fun parseCreationStatus(status: String?): Int = CreationStatusConverter.convert(status)
}
