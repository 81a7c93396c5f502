package app.cache.pending

import java.io.File
import java.io.IOException
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively

class EmptyTrash(
    private val trash: CacheStore
) {
    @OptIn(ExperimentalPathApi::class)
    suspend operator fun invoke(): Result<Int> {
        return try {
            var totalDeleted = 0
            for (dir in trash.dirs) {
                val trashDir = CacheStore.cacheDirOf(dir)
                for (item in trashDir.listFiles() ?: emptyArray<File>()) {
                    // The first item that fails stops the run; earlier deletions stay and the
                    // count is not returned. A link inside is removed itself, not followed.
                    try {
                        item.toPath().deleteRecursively()
                    } catch (failure: IOException) {
                        throw IOException("Could not remove ${item.name} from Trash", failure)
                    }
                    totalDeleted++
                }
            }
            Result.success(totalDeleted)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
