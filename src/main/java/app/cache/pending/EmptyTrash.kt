package app.cache.pending

import java.io.File
import java.io.IOException

class EmptyTrash(
    private val trash: CacheStore
) {
    suspend operator fun invoke(): Result<Int> {
        return try {
            var totalDeleted = 0
            for (dir in trash.dirs) {
                val trashDir = CacheStore.cacheDirOf(dir)
                for (item in trashDir.listFiles() ?: emptyArray<File>()) {
                    // The first item that fails stops the run; earlier deletions stay and the
                    // count is not returned.
                    if (item.deleteRecursively().not())
                        throw IOException("Could not remove ${item.name} from Trash")
                    totalDeleted++
                }
            }
            Result.success(totalDeleted)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
