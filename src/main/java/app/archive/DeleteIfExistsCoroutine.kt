package app.archive

import app.cache.pending.NamedOutput
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the file of [output] from the writer's storage if it exists.
 */
public class DeleteIfExistsCoroutine(
    private val writer: ArchiveWriter,
    private val output: NamedOutput,
) : suspend (CoroutineScope) -> Result<Unit> {
    public override suspend fun invoke(scope: CoroutineScope): Result<Unit> =
        runCatching {
            if (writer.storage.exists(output.path)) {
                writer.storage.delete(output.path).getOrThrow()
            }
        }
}
