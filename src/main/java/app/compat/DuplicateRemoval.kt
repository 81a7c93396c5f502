/*
 * Removes the selected files of duplicate groups one by one. It first checks that the selection
 * still matches the scan and leaves a copy in each group. Each removal is reported through
 * onRemoved, and a failure is recorded under its path without stopping the run.
 */
package app.compat

import app.dedup.DuplicateGroup
import app.dedup.DuplicateRemovalResult
import duplicates.DuplicateRemover
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun deleteDuplicates(
    groups: List<DuplicateGroup>,
    selected: Set<String>,
    remover: DuplicateRemover,
    onRemoved: suspend (String) -> Unit,
): DuplicateRemovalResult {
    require(selected.isNotEmpty()) { "Select duplicate files to remove." }
    require(selected.all { path -> groups.any { group -> group.files.any { file -> file.path == path } } }) {
        "The selection no longer matches the scan. Scan again."
    }
    // A group with every file selected would lose all its copies, so the whole call is refused
    // before anything is deleted.
    require(groups.all { group -> group.files.any { file -> file.path !in selected } }) {
        "Keep at least one copy of each file."
    }

    val deleted = mutableSetOf<String>()
    val failures = linkedMapOf<String, String>()
    groups.forEach { group ->
        group.files
            .filter { file -> file.path in selected }
            .forEach { file ->
                currentCoroutineContext().ensureActive()
                try {
                    remover.remove(group, selected, file)
                    onRemoved(file.path)
                    deleted += file.path
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    failures[file.path] = e.message ?: "File could not be removed."
                }
            }
    }
    return DuplicateRemovalResult(deleted, failures)
}
