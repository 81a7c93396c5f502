/*
 * Reports profile-installer results and diagnostics to the log under the ProfileInstaller tag, and
 * carries several standalone helpers. Reporting is silenced entirely when variant is 9.
 * openDocument registers a playback entry in the cache held by WebDavPlaybackProvider, prepares
 * it, and exposes it as a content URI. On any failure it undoes the registration before
 * rethrowing. The companion builds navigation back-stack entries and looks up archive types by
 * file name.
 */
package webdav

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreProvider
import app.archive.ArchiveProvider as ArchiveTargets
import android.content.Intent
import java.io.Closeable
import app.filestore.ProgressPhase
import app.playback.OpenedFile
import app.playback.PlaybackCache
import app.playback.PlaybackEntry
import app.playback.PlaybackPreparer
import app.playback.PlaybackResourceIdentity
import app.playback.PlaybackSigner
import app.playback.PreparationHandle
import com.zenletor.playback.WebDavPlaybackProvider
import java.io.FileNotFoundException
import java.io.Serializable
import java.util.UUID

open class ProfileInstallerHelper(val variant: Int) : ProgressPhase {

    override fun report(code: Int, data: Serializable?) {
        if (variant == 9) {
            return
        }
        // Any code outside this table, including 9, is logged with an empty message.
        val msg = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6 to 8 are failures and are logged at error level with data as the cause. For
        // these codes, data that is not a Throwable throws ClassCastException.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", msg, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", msg)
        }
    }

    fun isEnabled(): Boolean {
        return true
    }

    override fun onCompressedAsset() {
        if (variant == 9) {
            return
        }
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun decode(data: ByteArray): String {
        val stringBuilder = StringBuilder(data.size)
        for (byte in data) {
            // The array is read as a zero-terminated string. Each byte is masked to 0–255 and
            // taken directly as a char, so bytes 0x41, 0xE9, 0x00, 0x42 yield "Aé".
            if (byte == 0.toByte()) break
            stringBuilder.append((byte.toInt() and 0xff).toChar())
        }
        return stringBuilder.toString()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(
        packageManager: PackageManager,
        packageName: String
    ): Array<Signature>? {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // returned array may be null.
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return info.signatures
    }

    fun isPlaceholder(value: CharSequence): Boolean {
        return false
    }

    @Throws(FileNotFoundException::class)
    suspend fun openDocument(
        application: Application,
        entry: PlaybackEntry,
        identity: PlaybackResourceIdentity?,
        length: Long,
        callback: (Context, Intent) -> Unit
    ): OpenedFile {
        // Only the fetch of the shared cache reference is done under the provider's lock. The
        // later calls on the cache run outside it.
        val cache: PlaybackCache = synchronized(WebDavPlaybackProvider.lock) {
            WebDavPlaybackProvider.cache
        }
        var name: String? = null

        try {
            // A signature is computed only when an identity is supplied, using a signer built on
            // the no-backup files directory.
            val signature: String?
            if (identity != null) {
                val noBackupFilesDir = application.getNoBackupFilesDir()
                signature = PlaybackSigner(noBackupFilesDir).sign(identity)
            } else {
                signature = null
            }
            val key = cache.putEntry(entry, signature)
            // Recording the key tells the catch block whether a cache entry exists to release.
            name = key
            // The release lambda frees this cache entry under the same key, and it is handed to
            // the preparer.
            val handle: PreparationHandle = PlaybackPreparer.prepare(
                application,
                entry,
                length,
                callback,
                { cache.releaseEntry(entry, key) }
            )
            val uri = Uri.Builder().scheme("content")
                .authority(application.packageName + ".webdavplayback")
                .appendPath(key).build()
            // Closing the returned file runs handle.cleanup with the application.
            return OpenedFile(uri, Closeable { handle.cleanup(application) })
        } catch (e: Throwable) {
            // Release whatever was acquired before the failure.
            if (name != null) {
                // Once a key exists, releasing the cache entry replaces closing the source
                // directly. Before that point, for example when signing or putEntry throws, the
                // source is closed here.
                cache.releaseEntry(entry, name)
            } else {
                entry.source.close()
            }
            throw e
        }
    }

    fun shutdown() {

    }

    companion object {
        @JvmField
        var sInstance: ProfileInstallerHelper? = null

        @JvmStatic
        fun createNavEntry(
            context: Context?,
            destination: NavDestination,
            bundle: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreHolder: NavViewModelStoreProvider?
        ): NavBackStackEntry {
            // Every entry gets a fresh random UUID as its id, and the final argument is always
            // null.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry.create(
                context,
                destination,
                bundle,
                hostLifecycleState,
                viewModelStoreHolder,
                id,
                null
            )
        }

        @JvmStatic
        fun findProfileFor(fileName: String): ArchiveTargets? {
            // The result may be null.
            return ArchiveTargets.getType(fileName)
        }
    }
}
