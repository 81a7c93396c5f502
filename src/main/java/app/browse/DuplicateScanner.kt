/*
 * Turns the selected duplicates into a set of paths and passes it, with the scan's groups and the
 * controller's hasher, to deleteDuplicates.
 */
package app.browse

import app.compat.deleteDuplicates
import app.dedup.DuplicateScan
import app.cache.pending.CacheStore
import app.ui.text.ResourceText
import kotlin.jvm.internal.Ref

// Removes the selected duplicates of the scan result, one file at a time.
class DuplicateScanner(private val scanSource: DuplicateScan, private val state: DuplicateState, private val scanner: DuplicateScanController, private val permanent: Boolean, private val repository: CacheStore, private val counter: Ref.IntRef, private val progress: ResourceText) {
    suspend fun run() = run {
        val duplicateScan = scanSource
        val scan = duplicateScan
        // One FileDeleter is bound here, so every per-file callback shares the same counter and
        // progress text.
        deleteDuplicates(scan.groups, state.selected.mapTo(HashSet()) { it.path }, scanner.hasher, FileDeleter(permanent, repository, counter, scanner, progress, state)::run)
    }
}
