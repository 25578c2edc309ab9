/*
 * Each value is written as one serialized Entry file whose path is built from hash codes of user,
 * book and key. Put, get and remove are synchronized on the object, so they never interleave
 * within the process.
 */
package cache

import com.fenrivel.baselib.base.BaseApplication
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A disk cache of serializable values, by user, book and key, under the app's cache folder. A value put with an
 * expiry (seconds; negative: never) is gone once it has expired.
 */
object CacheUtils {
    private class Entry(val expiresAt: Long, val value: Serializable) : Serializable

    /**
     * For example, user "u", book "b" and key "k" map to book_cache/117/98/107 under cacheDir.
     */
    private fun file(userId: String, bookId: String, key: String): File =
        File(BaseApplication.getContext().cacheDir, "book_cache/${userId.hashCode()}/${bookId.hashCode()}/${key.hashCode()}")

    @Synchronized
    fun put(userId: String, bookId: String, key: String, value: Serializable, expireSeconds: Int) {
        val file = file(userId, bookId, key)
        file.parentFile?.mkdirs()
        // Expiry is an absolute wall-clock time. expireSeconds 60 at time T gives T + 60000, and a
        // negative value gives Long.MAX_VALUE.
        val expiresAt = if (expireSeconds < 0) Long.MAX_VALUE else System.currentTimeMillis() + expireSeconds * 1000L
        ObjectOutputStream(file.outputStream()).use { it.writeObject(Entry(expiresAt, value)) }
    }

    @Synchronized
    fun get(userId: String, bookId: String, key: String): Any? {
        val file = file(userId, bookId, key)
        if (!file.exists()) return null
        val entry = try {
            ObjectInputStream(file.inputStream()).use { it.readObject() as Entry }
        } catch (e: Exception) {
            null
        }
        // An unreadable or wrong-typed file counts as a miss and is deleted, just like an expired
        // one.
        if (entry == null || entry.expiresAt < System.currentTimeMillis()) {
            file.delete()
            return null
        }
        return entry.value
    }

    @Synchronized
    fun remove(userId: String, bookId: String, key: String) {
        file(userId, bookId, key).delete()
    }
}
