package app.cache.pending

import android.os.Environment
import app.browse.BrowserViewModel
import com.zenletor.R
import com.zenletor.data.model.FileItem

/**
 * Downloads [items] of the active session into the public Downloads folder as the view model's
 * running operation (what UiActionTask kind 15, the download confirm, starts); a failure shows
 * as the operation's error message.
 */
internal fun BrowserViewModel.startTransfer(items: List<FileItem>) {
    val storage = activeSession.value?.let { providers[it.id] } ?: return
    val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    startOperation(R.string.menu_download, R.string.menu_download, paths = items.map { it.path }) {
        FileDownloader.downloadItems(storage, items, downloads) { }.getOrThrow()
    }
}
