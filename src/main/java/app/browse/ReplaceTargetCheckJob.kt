package app.browse

import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem

class ReplaceTargetCheckJob internal constructor(
    private val repository: RemoteStorage,
    private val destinationPath: String,
    private val otherRepository: RemoteStorage
) {
    /**
     * Throws IllegalArgumentException when the item would replace itself. A directory also fails
     * when containsFrom returns true.
     */
    suspend fun run(item: FileItem) {
        require(!repository.isSameLocation(otherRepository, destinationPath, item.path)) {
            "An item cannot replace itself"
        }
        if (item.isDirectory) {
            require(!otherRepository.containsFrom(repository, item.path, destinationPath)) {
                "A folder containing the source cannot be replaced"
            }
        }
    }
}
