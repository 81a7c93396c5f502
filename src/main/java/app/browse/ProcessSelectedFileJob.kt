/*
 * Processes one chosen file, passing the editor text as options, and reports progress before and
 * after. On success it then closes the pending dialog and refreshes the trash listing. Any failure
 * from the processing step is thrown by getOrThrow, so the completion report, dialog reset and
 * refresh run only when processing succeeds.
 */
package app.browse

import app.ui.text.ResourceText
import app.cache.pending.FileInfo
import app.cache.pending.FileRepository
import java.io.File

internal class ProcessSelectedFileJob(
    private val controller: BrowserViewModel,
    private val startMessage: ResourceText,
    private val localFile: FileInfo,
    private val persistence: FileRepository,
    private val options: RootTextEditorState,
) {
    suspend fun run() {
            controller.operationController.report(
                                OperationDetails(
                                    title = startMessage,
                                    total = 1,
                                    currentName = File(localFile.path).name,
                                ),
                            )
                            // getOrThrow rethrows a failed Result, which ends run before the
                            // completed report below.
                            persistence.process(
                                file = localFile,
                                options = options.text,
                            ).getOrThrow()
                            controller.operationController.report(
                                OperationDetails(
                                    title = startMessage,
                                    completed = 1,
                                    total = 1,
                                ),
                            )
                            controller.pendingDialogFlow.value = null
                            controller.refreshTrash()
    }
}
