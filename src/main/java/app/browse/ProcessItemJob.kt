/*
 * Passes one item, a target path and the callback to FileLoader.transferItem between the two
 * repositories, with no checks or error handling of its own.
 */
package app.browse

import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem

class ProcessItemJob internal constructor(
    private val repository: RemoteStorage,
    private val otherRepository: RemoteStorage,
    private val item: FileItem,
    private val callback: (Any?) -> Unit
) {
    suspend fun run(path: String) {
        FileLoader.transferItem(repository, otherRepository, item, path, callback)
    }
}
