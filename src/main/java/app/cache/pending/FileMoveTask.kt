/*
 * Performs one file-system change chosen by taskKind: it creates a folder or a file under path, or
 * renames an existing entry within its own parent. Each branch returns the first entry that
 * parseListing produces from a stat of the result.
 */
package app.cache.pending

import app.compat.shellQuote

class FileMoveTask(
    private val service: FileRepository,
    private val path: String,
    private val name: String,
    private val taskKind: Int
) : () -> Any {
    override fun invoke(): Any {
        // Kinds 0 and 1 create path/name; every other value renames path to a sibling called name.
        when (taskKind) {
            0 -> {
                val dir = FileRepository.joinPath(path, name)
                service.createFolder(dir)
                return service.parseListing(service.statPath(dir)).first()
            }

            1 -> {
                val file = FileRepository.joinPath(path, name)
                service.createFile(file)
                return service.parseListing(service.statPath(file)).first()
            }

            else -> {
                val source = FileRepository.resolvePath(path)
                // A source with no parent fails here with IllegalStateException before any command
                // runs.
                val parent = checkNotNull(service.parentPath(source))
                val destination = FileRepository.joinPath(parent, name)
                // The script exits 1 if anything is already at the destination, even a dangling
                // symlink. mv -nT neither overwrites nor moves into a directory of that name. The
                // final test exits 1 if the source still exists after the move.
                ShellSupport.runChecked(
                    service.shell, "[ ! -e ${shellQuote(destination)} ] && [ ! -L ${
                        shellQuote(
                            destination
                        )
                    } ] || { echo 'Destination already exists' >&2; exit 1; }; mv -nT -- ${
                        shellQuote(
                            source
                        )
                    } ${shellQuote(destination)}; [ ! -e ${
                        shellQuote(
                            source
                        )
                    } ] && [ ! -L ${
                        shellQuote(source)
                    } ] || { echo 'Move failed; original retained' >&2; exit 1; }"
                )
                return service.parseListing(service.statPath(destination)).first()
            }
        }
    }
}
