/*
 * Lists the direct children of one local directory as FileItems, turning a missing path, a
 * non-directory or any conversion error into a failed Result.
 */
package app.cache.pending

import com.zenletor.data.model.FileItem
import java.io.File

class ListDirectory(
    private val fileSystem: LocalFileSystem,
    private val path: String
) {
    suspend operator fun invoke(): Result<List<FileItem>> {
        return try {
            val root = File(path)
            if (!root.exists()) throw IllegalArgumentException("Path does not exist: $path")
            if (!root.isDirectory) throw IllegalArgumentException("Not a directory: $path")

            // listFiles returns null on an I/O error, which here yields a successful empty list;
            // the order follows the platform listing.
            val children = root.listFiles() ?: arrayOf()
            val items = mutableListOf<FileItem>()

            for (file in children) {
                items.add(fileSystem.toFileItem(file))
            }

            Result.success(items)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
