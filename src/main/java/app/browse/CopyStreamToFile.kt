package app.browse

import app.cache.pending.LoadOptions
import app.cache.pending.RemoteStorage

// Uploads the source's stream to remotePath; the stream is closed afterwards
// and a failed upload is thrown.
internal suspend fun copyStreamToFile(
        file: UploadSource,
        scope: RemoteStorage,
        remotePath: String,
        mode: (LoadOptions) -> Unit
    ) {
        // use closes the stream even when getOrThrow throws the upload failure.
        file.openInputStream() .use { input ->
            scope.writeFromStream(remotePath, input, file.name, file.size, mode).getOrThrow()
        }
    }
