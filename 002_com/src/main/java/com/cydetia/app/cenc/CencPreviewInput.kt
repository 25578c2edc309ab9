package com.cydetia.app.cenc

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import android.os.ProxyFileDescriptorCallback
import android.os.storage.StorageManager
import android.provider.OpenableColumns
import android.system.ErrnoException
import android.system.OsConstants

import com.arthenica.ffmpegkit.FFmpegKitConfig

import java.io.Closeable
import java.io.FileNotFoundException
import java.io.IOException

import okhttp3.Call

class CencPreviewInput(
    context: Context,
    transport: Call.Factory,
    url: String,
    expiresAtMs: Long,
) : Closeable {
    private val sourceLock = Any()
    private var source: CencRangeInput? = CencRangeInput(transport, url, expiresAtMs)
    private val storage = checkNotNull(context.getSystemService(StorageManager::class.java))
    /**
     * All proxy callbacks run on this thread, and close() stops it.
     */
    private val worker = HandlerThread("cenc-preview-input").apply { start() }
    private val handler = Handler(worker.looper)
    /**
     * openFile accepts only this exact URI.
     */
    private val uri = Uri.parse(
        "content://${context.packageName}.cenc-preview-input/media.mp4",
    )
    private val callback = object : ProxyFileDescriptorCallback() {
        override fun onGetSize(): Long = readSource { source -> source.size() }

        override fun onRead(offset: Long, size: Int, data: ByteArray): Int =
            readSource { source -> source.read(offset, size, data) }

        // onRelease runs once the descriptor is closed, so the source can be released before
        // close() is called.
        override fun onRelease() {
            releaseSource()
        }
    }
    private val provider = object : ContentProvider() {
        override fun onCreate(): Boolean = true

        override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?,
        ): Cursor = MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply {
            addRow(arrayOf("media.mp4"))
        }

        override fun getType(uri: Uri): String = "video/mp4"

        override fun insert(uri: Uri, values: ContentValues?): Uri? =
            throw UnsupportedOperationException()

        override fun delete(
            uri: Uri,
            selection: String?,
            selectionArgs: Array<out String>?,
        ): Int = throw UnsupportedOperationException()

        override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<out String>?,
        ): Int = throw UnsupportedOperationException()

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
            // Any other URI, or any mode except "r" (such as "rw"), is rejected.
            if (uri != this@CencPreviewInput.uri || mode != "r") {
                throw FileNotFoundException("Invalid CENC input")
            }
            return openDescriptor()
        }
    }

    init {
        // The provider is built here rather than by the system, so attachInfo must give it its
        // authority and context before the resolver below wraps it.
        provider.attachInfo(
            context,
            ProviderInfo().apply {
                authority = uri.authority
                applicationInfo = context.applicationInfo
                packageName = context.packageName
            },
        )
    }

    internal val resolver: ContentResolver = ContentResolver.wrap(provider)
    private val resolverContext = object : ContextWrapper(context) {
        // Returning this keeps lookups through the application context on the wrapped resolver.
        override fun getApplicationContext(): Context = this

        override fun getContentResolver(): ContentResolver = this@CencPreviewInput.resolver
    }
    private var descriptor: ParcelFileDescriptor? = null
    private var closed = false
    /**
     * Volatile because it is written under the instance monitor but read under sourceLock.
     */
    @Volatile private var descriptorUnavailable = false
    private var sourceFailed = false
    /**
     * True if the descriptor could not be opened, if a released source had failed, or if the live
     * source reports a failure.
     */
    val transportFailed: Boolean
        get() = synchronized(sourceLock) {
            descriptorUnavailable || sourceFailed || source?.failure != null
        }

    /**
     * FFmpegKit opens this URI through resolverContext, so the read reaches this provider instead
     * of the real resolver.
     */
    fun ffmpegInput(): String = FFmpegKitConfig.getSafParameterForRead(resolverContext, uri)

    /**
     * Takes the source under the lock but runs the operation outside it, so slow reads do not
     * block cancel or release. With no source it throws CANCELED, which becomes ECANCELED. A RANGE
     * failure becomes EIO.
     */
    private fun <T> readSource(operation: (CencRangeInput) -> T): T {
        try {
            val active = synchronized(sourceLock) {
                source
            } ?: throw CencRangeException(CencInputFailure.CANCELED)
            return operation(active)
        } catch (e: CencRangeException) {
            val errno = if (e.failure == CencInputFailure.CANCELED) {
                OsConstants.ECANCELED
            } else {
                OsConstants.EIO
            }
            throw ErrnoException("cenc_preview_read", errno)
        }
    }

    @Synchronized
    private fun openDescriptor(): ParcelFileDescriptor {
        // Only one descriptor is allowed per instance, so a second open, or any open after close,
        // fails.
        if (closed || descriptor != null) {
            throw FileNotFoundException("CENC input already closed or opened")
        }
        return try {
            storage.openProxyFileDescriptor(
                ParcelFileDescriptor.MODE_READ_ONLY,
                callback,
                handler,
            ).also { descriptor = it }
        } catch (_: IOException) {
            // Records the failure so that transportFailed reports it.
            descriptorUnavailable = true
            throw FileNotFoundException("CENC input descriptor unavailable")
        }
    }

    fun cancel() {
        // Calls cancel outside the lock, and does nothing once the source has been released.
        synchronized(sourceLock) { source }?.cancel()
    }

    private fun releaseSource() {
        val active = synchronized(sourceLock) {
            // This return leaves releaseSource itself, so a second release does nothing.
            val current = source ?: return
            // The failure is saved before source is cleared, because transportFailed can no longer
            // read it from source.
            sourceFailed = current.failure != null
            source = null
            current
        }
        active.close()
    }

    @Synchronized
    override fun close() {
        // Repeated calls do nothing.
        if (closed) return
        closed = true
        releaseSource()
        try {
            // A later onRelease finds source already null and returns.
            descriptor?.close()
        } catch (_: IOException) {
            // Close failures are ignored.
        } finally {
            descriptor = null
            // quitSafely lets messages that are already due run before the thread stops.
            worker.quitSafely()
        }
    }
}
