/*
 * Reads and writes whole files as text; writing creates missing parent folders first.
 */
package utils

import java.io.File

object FileUtils {
    fun readText(file: File): String? = if (file.isFile) file.readText() else null

    fun writeText(text: String, file: File) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }
}
