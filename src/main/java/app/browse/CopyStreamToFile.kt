package app.browse

import app.cache.pending.RemoteStorage

// Uploads the source's stream to remotePath; the stream is closed afterwards
// and a failed upload is thrown.
private suspend fun copyStreamToFile(
        file: UploadSource,
        scope: RemoteStorage,
        remotePath: String,
        mode: LoadOptions
    ) {
        // use closes the stream even when getOrThrow throws the upload failure.
        file.openInputStream() .use { input ->
            scope.uploadFile(remotePath, input, file.name, file.size, mode).getOrThrow()
        }
    }
