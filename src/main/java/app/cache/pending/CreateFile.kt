/*
 * Creates a new file named name inside parent and returns it together with its open output stream.
 */
package app.cache.pending

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardOpenOption

class CreateFile(
    private val parent: String,
    private val name: String
) {
    suspend operator fun invoke(): Result<NamedOutput> {
        return try {
            val target = File(parent, name)
            // CREATE_NEW makes the open fail if the file already exists, giving a failed Result;
            // the caller owns the returned stream and must close it.
            val os = Files.newOutputStream(target.toPath(), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)
            Result.success(NamedOutput(name, target.absolutePath, os))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
