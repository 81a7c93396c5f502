/*
 * Updates the view model for a new location, then navigates to the route "browser/<encoded
 * value>". The kind property is fixed at construction and picks the branch. Kind 1 casts param to
 * a Uri, refreshes trash and launches SafTreeRegistrationContinuation in viewModelScope. Every
 * other kind casts param to a String and calls reopenDirectory. A param of the wrong type throws
 * ClassCastException.
 */
package app.ui.screens

import kotlinx.coroutines.launch
import androidx.navigation.NavController
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.SafTreeRegistrationContinuation
import java.net.URLEncoder

/** Kind 1 receives a document tree Uri; every other kind receives a path. */
class BrowserPathHandler(
    val viewModel: BrowserViewModel,
    val navigator: NavController,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (kind) {
            1 -> {
                val uri = param as Uri
                viewModel.refreshTrash()
                // launch returns at once, so navigation proceeds before the registration coroutine
                // finishes.
                viewModel.viewModelScope.launch(block = SafTreeRegistrationContinuation(uri, viewModel))
                // Form encoding turns "/" into %2F and a space into "+", so "/sdcard/A b" becomes
                // "%2Fsdcard%2FA+b" and stays a single route segment.
                val encodedUri = URLEncoder.encode(uri.toString(), "UTF-8")
                navigator.navigate("browser/$encodedUri")
            }
            0 -> {
                val path = param as String
                viewModel.reopenDirectory(path)
                val encodedPath = URLEncoder.encode(path, "UTF-8")
                navigator.navigate("browser/$encodedPath")
            }
            else -> {
                val path = param as String
                viewModel.reopenDirectory(path)
                navigator.navigate("browser/${URLEncoder.encode(path, "UTF-8")}")
            }
        }
    }
}
