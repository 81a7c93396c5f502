/*
 * Runs one dialog callback chosen by the fixed _index. Branches 0 to 2 switch the session, the
 * connection or the directory. Branches 3 and 4 resolve a typed location and run a task under a
 * progress dialog, and 5 and above start a connection test on viewModelScope. Every branch ends by
 * writing isTestingConnection: false, except the last, which writes null. The argument is cast
 * without a check, so a value of the wrong type throws ClassCastException.
 */
package app.ui.screens

import com.zenletor.R
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.ItemActionTask
import app.browse.ItemOpenTask
import app.browse.TestRemoteConnectionJob
import app.browse.connect
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.launch

// One callback class serves several dialogs; _index selects the action to run.
class BrowseActionHandler2(val browserViewModel: BrowserViewModel, val isTestingConnection: MutableState<Boolean?>, val _index: Int) : (Any?) -> Any {
    override fun invoke(p: Any?): Any {
        when (_index) {
            0 -> {
                p as String
                // The pending load is cancelled before the switch starts. switchSession suspends,
                // so it is launched on viewModelScope and this call returns before the switch
                // finishes.
                browserViewModel.cancelPendingLoad()
                browserViewModel.viewModelScope.launch { browserViewModel.switchSession(p) }
                isTestingConnection.value = false
            }

            1 -> {
                p as RemoteConnection
                browserViewModel.cancelPendingLoad()
                browserViewModel.viewModelScope.launch { browserViewModel.connect(p) }
                isTestingConnection.value = false
            }

            2 -> {
                p as String
                browserViewModel.reopenDirectory(p)
                isTestingConnection.value = false
            }

            3 -> {
                p as String
                // If resolveLocation returns null, no task runs but the flag is still reset.
                // Otherwise the task reads currentPath from browseStateFlow at the moment of the
                // call.
                browserViewModel.resolveLocation(p)
                    ?.let { resolvedPath ->
                        browserViewModel.runWithProgress(
                            R.string.progress_create_folder_title,
                            R.string.progress_create_folder_message,
                            action = ItemOpenTask(
                                provider = browserViewModel.currentFileSystem,
                                context = browserViewModel.browseStateFlow.value.currentPath,
                                paths = resolvedPath,
                                runner = browserViewModel
                            )
                        )
                    }
                isTestingConnection.value = false
            }

            4 -> {
                // This branch matches branch 3 except for the task type, ItemActionTask, and the
                // create-file progress strings.
                p as String
                browserViewModel.resolveLocation(p)
                    ?.let { resolvedPath ->
                        browserViewModel.runWithProgress(
                            R.string.progress_create_file_title,
                            R.string.progress_create_file_message,
                            action = ItemActionTask(
                                provider = browserViewModel.currentFileSystem,
                                context = browserViewModel.browseStateFlow.value.currentPath,
                                paths = resolvedPath,
                                runner = browserViewModel
                            )
                        )
                    }
                isTestingConnection.value = false
            }

            5 -> {
                p as RemoteConnection
                browserViewModel.viewModelScope.launch { TestRemoteConnectionJob(browserViewModel, p).run() }
                isTestingConnection.value = false
            }

            else -> {
                // Any index other than 0 to 5 lands here. It runs the same connection test as 5,
                // but the flag becomes null, a third state distinct from false.
                p as RemoteConnection
                browserViewModel.viewModelScope.launch { TestRemoteConnectionJob(browserViewModel, p).run() }
                isTestingConnection.value = null
            }
        }
        // Unit is returned so the object satisfies its (Any?) -> Any type.
        return Unit
    }
}
