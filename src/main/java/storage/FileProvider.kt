package storage

import app.cache.pending.CacheStore
import app.cache.pending.LocalFileSystem
import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem
import java.io.Closeable

/** The storage contract under the name the view model uses. */
typealias FileProvider = RemoteStorage

typealias LocalFileProvider = LocalFileSystem

typealias TrashStore = CacheStore

/** A storage on a server: it holds connections that close() releases. */
interface RemoteFileProvider : RemoteStorage, Closeable {
    /** Details of one item, read again from the server. */
    suspend fun details(item: FileItem): Result<FileItem> = getFileInfo(item.path)
}
