package util

import java.io.File

/** Free space on the volume of a directory. */
object StorageUtils {
    fun getAvailableSize(path: String): Long = File(path).usableSpace
}
