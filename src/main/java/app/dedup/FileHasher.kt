/*
 * Computes a lowercase hex SHA-256 of a file, but only while the file still matches its recorded
 * path, size, modification time and file key. That match is checked before and after reading, and
 * the byte count is watched during the read, so a file that changes while being read throws
 * ChangedFileException instead of returning a hash. remove re-hashes the given file, then every
 * other group member outside keepPaths, and throws if any hash differs from the first.
 */
package app.dedup

import java.io.File
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class FileHasher {
    val limit = 100_000

    suspend fun hashFile(file: DuplicateFile): String {
        val path = File(file.path).toPath()
        verifyUnchanged(file, path)
        val digest = MessageDigest.getInstance("SHA-256")
        var read = 0L
        Files.newInputStream(path, LinkOption.NOFOLLOW_LINKS).use { input ->
            val buf = ByteArray(64 * 1024)
            while (true) {
                currentCoroutineContext().ensureActive()
                // A read that passes the recorded size throws before those bytes reach the digest,
                // so a growing file is rejected mid-stream.
                val bytes = input.read(buf); if (bytes < 0) break; read += bytes; if (read > file.size) throw ChangedFileException(); digest.update(buf, 0, bytes)
            }
        }
        // The count check catches a file that shrank, and the second verify catches metadata that
        // changed during the read.
        if (read != file.size) throw ChangedFileException(); verifyUnchanged(file, path)
        // Each byte becomes two hex digits, so the 32-byte digest yields a 64-character string.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    // Throws if the file on disk no longer matches the recorded path, size, time and file key.
    private fun verifyUnchanged(file: DuplicateFile, path: Path) {
        // A canonical path that differs from the normalized absolute path means a symlink lies
        // somewhere on the path.
        if (File(file.path).canonicalPath != path.toAbsolutePath().normalize().toString()) throw ChangedFileException()
        val now = Files.readAttributes(path, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
        if (!now.isRegularFile || now.isSymbolicLink || now.size() != file.size || now.lastModifiedTime() != file.modified || now.fileKey()?.toString() != file.fileKey) throw ChangedFileException()
    }

    suspend fun remove(group: DuplicateGroup, keepPaths: Set<String>, file: DuplicateFile) {
        withContext(Dispatchers.IO) {
            val expected = hashFile(file)
            for (candidate in group.files) {
                // The target was already hashed into expected, and kept paths are not compared.
                if (candidate.path in keepPaths || candidate.path == file.path) continue
                if (hashFile(candidate) != expected) throw ChangedFileException()
            }
        }
    }

    companion object {
        val excludedNames = setOf(".trash", ".recycle")
        /**
         * Same two names as excludedNames, in list form.
         */
        val defaultExclusionKeywords: List<String> = excludedNames.toList()
    }
}
