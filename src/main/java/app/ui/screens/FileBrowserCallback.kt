/*
 * One-argument callback that, depending on kind, either imports a list of URIs (kind 0) or applies
 * a show-hidden Boolean (any other kind).
 */
package app.ui.screens

import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel as FileBrowserViewModel
import app.browse.importUris
import kotlinx.coroutines.launch

internal class FileBrowserCallback(
    private val viewModel: FileBrowserViewModel,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> viewModel.importUris(o1 as List<android.net.Uri>)
            else -> {
                val showHidden = o1 as Boolean
                // Because this runs in viewModelScope, the update is cancelled if the view model
                // is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.setShowHidden(showHidden)
                }
            }
        }
        return Unit
    }
}
