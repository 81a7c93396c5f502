/*
 * Wraps Files.isReadable as a function value for FileSearcher's path checks.
 */
package app.index

import java.nio.file.Files
import java.nio.file.Path

object ReadablePathFunction : Function1<Path, Boolean> {
    override fun invoke(p: Path): Boolean {
        return Files.isReadable(p)
    }
}
