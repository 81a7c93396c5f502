/*
 * Serves read-only content URIs whose only path segment is a token held in the shared
 * PlaybackCache. openDocument must run first: it registers the entry, starts the playback service
 * and builds the URI. openFile then turns the token into a proxy file descriptor whose reads go
 * through a callback on a thread of its own. getType and query answer from the cached entry, and
 * writes through the provider are refused.
 */
package com.zenletor.playback

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import android.provider.OpenableColumns
import androidx.core.content.ContextCompat
import app.playback.OpenedFile
import app.playback.PlaybackCache
import app.playback.PlaybackEntry
import app.playback.PlaybackPreparer
import app.playback.PlaybackResourceIdentity
import app.playback.PlaybackSigner
import app.playback.PreparationHandle
import app.playback.RemoteFileCallback
import java.io.Closeable
import java.io.FileNotFoundException

/**
 * Serves WebDAV files to players as content://<package>.webdavplayback/<token>. The token is the
 * HMAC of the resource's identity (PlaybackSigner), or a random one without an identity; only
 * tokens that openDocument handed out open, so a forged URI is refused. Reads of the file
 * descriptor become HTTP range requests (RemoteFileCallback).
 */
class WebDavPlaybackProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Any mode but "r", such as "w" or "rw", throws FileNotFoundException, which reaches the
        // app that opened the URI.
        if (mode != "r") throw FileNotFoundException("Playback URIs are read-only")
        // A URI with no segment or with several, such as /a/b, has no single token and is refused.
        val token = uri.pathSegments.singleOrNull() ?: throw FileNotFoundException("Unknown playback URI")
        // A null from cache.open means the cache holds nothing under this token.
        val handle = cache.open(token) ?: throw FileNotFoundException("Unknown playback URI")
        // Each open gets its own thread, and the proxy descriptor's callbacks run on its looper.
        // The lambda handed to RemoteFileCallback quits that thread when the callback calls it.
        val thread = HandlerThread("webdav-playback").apply { start() }
        try {
            return context!!.getSystemService(StorageManager::class.java)!!.openProxyFileDescriptor(
                ParcelFileDescriptor.MODE_READ_ONLY,
                RemoteFileCallback(handle) { thread.quitSafely() },
                Handler(thread.looper),
            )
        } catch (e: Throwable) {
            // If the descriptor is never created, no callback owns the handle or the thread, so
            // both are released here before the error is rethrown.
            handle.close()
            thread.quitSafely()
            throw e
        }
    }

    /**
     * An unknown token gives a null type.
     */
    override fun getType(uri: Uri): String? = uri.pathSegments.singleOrNull()?.let { cache.current(it)?.mimeType }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // An unknown token gives a null cursor, not an empty one.
        val entry = uri.pathSegments.singleOrNull()?.let { cache.current(it) } ?: return null
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        return MatrixCursor(columns, 1).apply {
            // The cursor has a single row, and any column other than size and display name gets
            // null. For example, projection [_data, _size] gives [null, entry.size].
            addRow(columns.map { if (it == OpenableColumns.SIZE) entry.size else if (it == OpenableColumns.DISPLAY_NAME) entry.displayName else null })
        }
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        val cache = PlaybackCache()

        /**
         * Registers [entry] under its signed token, starts the playback service for it and waits up to
         * [timeoutMillis] for the service. Closing the returned file ends the launch.
         */
        suspend fun openDocument(
            application: Application,
            entry: PlaybackEntry,
            identity: PlaybackResourceIdentity?,
            timeoutMillis: Long,
            start: (Context, Intent) -> Unit = { context, intent -> ContextCompat.startForegroundService(context, intent) },
        ): OpenedFile {
            // The cache is read under the lock, and the calls made on it later run outside the
            // lock.
            val cache = synchronized(lock) { cache }
            var name: String? = null
            try {
                // With no identity the signature is null, and putEntry then chooses the key
                // itself.
                val signature = identity?.let { PlaybackSigner(application.noBackupFilesDir).sign(it) }
                val key = cache.putEntry(entry, signature)
                // The name is set only once putEntry has succeeded, so the catch can tell whether
                // to release the cache entry or only close the source.
                name = key
                // The last lambda lets the preparer remove this entry from the cache.
                val handle: PreparationHandle = PlaybackPreparer.prepare(application, entry, timeoutMillis, start) {
                    cache.releaseEntry(entry, key)
                }
                // The authority is <package>.webdavplayback and the only path segment is the key,
                // which is the form openFile expects.
                val uri = Uri.Builder().scheme("content")
                    .authority(application.packageName + ".webdavplayback")
                    .appendPath(key).build()
                // Closing the returned file runs the preparation handle's cleanup.
                return OpenedFile(uri, Closeable { handle.cleanup(application) })
            } catch (e: Throwable) {
                // Release whatever was acquired before the failure.
                if (name != null) cache.releaseEntry(entry, name) else entry.source.close()
                throw e
            }
        }
    }
}
