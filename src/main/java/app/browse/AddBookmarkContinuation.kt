/*
 * Saves a bookmark for the given path and source through the DAO's insert-if-absent call.
 */
package app.browse

import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileSource

suspend fun BrowserViewModel.addBookmark(title: String, path: String, source: FileSource) {
    bookmarkDao.insertIfAbsent(Bookmark(name = title, path = path, source = source))
}
