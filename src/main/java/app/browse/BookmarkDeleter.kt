package app.browse

import com.zenletor.data.model.FileSource

// Removes the bookmark stored for the given path and source.
class BookmarkDeleter(private val viewModel: BrowserViewModel, private val path: String, private val source: FileSource) {
    /**
     * Suspends until the bookmark dao delete returns, so callers need a coroutine.
     */
    suspend fun run() {
        viewModel.bookmarkDao.deleteByPath(path, source)
    }
}
