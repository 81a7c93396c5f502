package app.browse

import app.playback.OpenedFile
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource

/**
 * Opens a WebDAV file of the current listing for direct playback. Every check and failure,
 * including the require calls, comes back as a failed Result rather than a thrown exception.
 */
suspend fun BrowserViewModel.resolveOpenedFile(item: FileItem): Result<OpenedFile> = runCatching {
    val current = browseState.value
    require(current.source == FileSource.WEBDAV && item.source == FileSource.WEBDAV) {
        "Direct playback requires the active WebDAV session"
    }
    require(!item.isDirectory) { "Direct opening requires a file" }
    // The item must still be in the current listing with the same path and source.
    require(current.files.any { it.path == item.path && it.source == item.source }) {
        "The WebDAV file is no longer active"
    }
    PlaybackLauncher.openWebDavFile(getApplication(), currentFileSystem, item).getOrThrow()
}
