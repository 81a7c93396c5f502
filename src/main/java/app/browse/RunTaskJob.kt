/*
 * Loads the directory given by the input's path and id from the given storage, through the view
 * model.
 */
package app.browse

import app.cache.pending.RemoteStorage

class RunTaskJob(
    private val manager: BrowserViewModel,
    private val input: ResolutionInput,
    private val task: RemoteStorage,
) {
    suspend fun run() {
        manager.loadDirectory(task, input.path, input.id)
    }
}
