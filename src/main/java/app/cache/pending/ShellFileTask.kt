/*
 * Runs one operation on a path through FileRepository, chosen by taskKind: listing a folder with a
 * shell script, loading a text file for editing, opening for write, deleting an entry, stat-ing
 * one, or reading its info. parseListing turns listings and stats into entries. The text load
 * returns a FileInfo whose digest is later handed back to openForWrite when the edited text is
 * saved.
 */
package app.cache.pending

import app.compat.shellQuote
import java.io.IOException
import java.security.MessageDigest

class ShellFileTask(
    private val service: FileRepository,
    private val path: String,
    private val taskKind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (taskKind) {
            0 -> {
                val normalized = FileRepository.normalizePath(path)
                // The script fails unless the folder exists and is readable and searchable. The
                // three globs cover ordinary names and dot-names other than . and .., and
                // unmatched patterns are skipped. Each entry is printed as a NUL-terminated path
                // followed by its stat line of hex mode, size, modification time and owner:group.
                val command =
                    "d=${
                        shellQuote(
                            normalized
                        )
                    }; [ -d \"\$d\" ] && [ -r \"\$d\" ] && [ -x \"\$d\" ] || { echo 'Folder missing or permission denied' >&2; exit 1; }; for p in \"\$d\"/* \"\$d\"/.[!.]* \"\$d\"/..?*; do [ -e \"\$p\" ] || [ -L \"\$p\" ] || continue; printf '%s\\0' \"\$p\"; stat -c '%f %s %Y %u:%g' -- \"\$p\" || exit 1; done"
                return service.parseListing(
                    service.shell.run(
                        4194304,
                        command
                    )
                )
            }

            1 -> {
                val normalized = FileRepository.normalizePath(path)
                val digest = service.fingerprint(normalized)
                val data = service.readBytes(normalized)
                // Any zero byte marks the content as binary, and it is refused before decoding.
                if ((data).any { it.toInt() == 0 }) throw IOException("Binary files cannot be edited as text")
                val text = FileRepository.decodeText(data)
                // The file must be unchanged across the read and match the hash of the bytes read
                if (digest == service.fingerprint(normalized) && digest.startsWith(
                        MessageDigest.getInstance("SHA-256")
                            .digest(data).joinToString("") { "%02x".format(it.toInt() and 0xFF) }
                    )
                ) {
                    // The digest taken before the read is kept in FileInfo for the later save.
                    return FileInfo(normalized, text, digest)
                }
                throw IOException("File changed while opening. Open it again.")
            }

            2 -> {
                // Unlike the editor save, no expected digest is passed here.
                return service.openForWrite(FileRepository.resolvePath(path), null)
            }

            3 -> {
                val normalized = FileRepository.resolvePath(path)
                // The delete reports an error when the path is neither an existing entry nor a
                // symlink; rm -r removes folders recursively.
                ShellSupport.runChecked(
                    service.shell,
                    "[ -e ${shellQuote(normalized)} ] || [ -L ${
                        shellQuote(
                            normalized
                        )
                    } ] || { echo 'File no longer exists' >&2; exit 1; }; rm -r -- ${
                        shellQuote(
                            normalized
                        )
                    }"
                )
                return Unit
            }

            4 -> {
                return service.parseListing(service.statPath(FileRepository.normalizePath(path))).first()
            }

            else -> {
                return service.readFileInfo(
                    FileRepository.normalizePath(
                        path
                    )
                )
            }
        }
    }
}
