/*
 * Copies an audio file into MediaStore in stages. A row is inserted with IS_PENDING set, and
 * openSource streams the file into it through FileDownloader.copyStreams. The caller's commit
 * callback runs before the row is published and registered with RingtoneManager, and any throw
 * along the way deletes the row and rethrows.
 */
package app.browse

import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.audio.FileSourceKind
import app.audio.SizeLimitedOutputStream
import app.cache.pending.FileDownloader
import app.cache.pending.LoadOptions
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Copies a local or document-tree audio file into the shared Ringtones or Alarms collection (at
 * most 128 MB, SizeLimitedOutputStream) and makes it the default sound of that kind. The copy is
 * removed again when anything fails before the sound is set.
 */
class RingtoneWriter(private val context: Context) {

    /**
     * commit is called only after the copy has succeeded and before the row is published;
     * onProgress receives the copy progress reported by FileDownloader.copyStreams.
     */
    fun assign(file: FileItem, kind: FileSourceKind, commit: () -> Unit, onProgress: (LoadOptions) -> Unit) {
        require(!file.isDirectory && file.isAudio) { "Choose an audio file." }
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, file.mimeType)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                if (kind == FileSourceKind.RINGTONE) Environment.DIRECTORY_RINGTONES else Environment.DIRECTORY_ALARMS,
            )
            // Sets the ringtone or alarm flag from the same kind check that chose RELATIVE_PATH
            // above, so the folder and the flag always agree.
            put(if (kind == FileSourceKind.RINGTONE) MediaStore.Audio.AudioColumns.IS_RINGTONE else MediaStore.Audio.AudioColumns.IS_ALARM, true)
            // While IS_PENDING is 1 the row is hidden from other apps, so a half-written copy is
            // not visible; it is cleared only after the copy and commit.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)
            ?: throw IOException("Could not add ${file.name} to the sounds")
        try {
            openSource(file).use { input ->
                val output = resolver.openOutputStream(uri) ?: throw IOException("Could not write ${file.name}")
                SizeLimitedOutputStream(output).use { limited ->
                    FileDownloader.copyStreams(input, limited, file.path, file.size, onProgress = onProgress)
                }
            }
            // From here on the sound is published and set; the operation can no longer be cancelled.
            commit()
            resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
            RingtoneManager.setActualDefaultRingtoneUri(context, kind.ringtoneType, uri)
        } catch (error: Throwable) {
            // The delete is wrapped in runCatching so a failure to remove the row cannot replace
            // the original error rethrown next.
            runCatching { resolver.delete(uri, null, null) }
            throw error
        }
    }

    private fun openSource(file: FileItem): InputStream =
        when (file.source) {
            FileSource.LOCAL -> File(file.path).inputStream()
            // For SAF items the path holds a content URI string, so it is parsed as a Uri rather
            // than opened as a File.
            FileSource.SAF -> context.contentResolver.openInputStream(Uri.parse(file.path))
                ?: throw IOException("Could not read ${file.name}")
            else -> throw IllegalArgumentException("Only files on this device can be set as a sound.")
        }
}
