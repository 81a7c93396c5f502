/*
 * Opens a WebDAV file for playback on the IO dispatcher and returns any failure inside the Result
 * instead of throwing. The item supplies the name and MIME type, and the opened stream supplies
 * the size, source and identity.
 */
package app.browse

import android.app.Application
import app.cache.pending.RemoteStorage
import app.playback.OpenedFile
import app.playback.PlaybackEntry
import com.zenletor.data.model.FileItem
import com.zenletor.playback.WebDavPlaybackProvider
import kotlinx.coroutines.withContext
import webdav2.WebDavClient
import webdav2.openPlaybackCoroutine

internal object PlaybackLauncher {
  suspend fun openWebDavFile(
    application: Application,
    provider: RemoteStorage,
    item: FileItem,

    ): Result<OpenedFile> =
    withContext(IoDispatcher) {
      runCatching {
        // Any provider that is not a WebDavClient fails here with IllegalStateException, which
        // runCatching turns into a failed Result.
        val client =
          provider as? WebDavClient ?: error(
            "The active provider is not WebDAV",
          )
        // getOrThrow rethrows a stream-opening failure so the surrounding runCatching captures it.
        val stream = openPlaybackCoroutine(client, item.path).getOrThrow()

        // The size comes from the stream's metadata, not from the FileItem.
        val entry = PlaybackEntry(
          displayName = item.name,
          mimeType = item.mimeType,
          size = stream.metadata.size,
          source = stream.source,
        )

        WebDavPlaybackProvider.openDocument(
          application,
          entry,
          stream.identity,
          5000L,
        )
      }
    }
}
