package app.ui.screens

import N1.A_2
import W.I_2
import android.net.Uri
import androidx.lifecycle.J_2
import app.browse.BrowserViewModel
import app.browse.SafTreeRegistrationContinuation
import java.net.URLEncoder

/** Kind 1 receives a document tree Uri; every other kind receives a path. */
class BrowserPathHandler(
    val viewModel: BrowserViewModel,
    val navigator: I_2,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * Kind 1 refreshes trash and starts SAF tree registration before navigating. The other kinds
     * reopen the path.
     */
    override fun invoke(param: Any?) {
        when (kind) {
            1 -> {
                // Throws ClassCastException if kind 1 is given anything but a Uri.
                val uri = param as Uri
                viewModel.refreshTrash()
                A_2.t(
                    J_2.i(viewModel),
                    null,
                    null,
                    SafTreeRegistrationContinuation(uri, viewModel, null),
                    3
                )
                // Encode the value so it fits in one route segment, e.g. "/sdcard/Download"
                // becomes "%2Fsdcard%2FDownload".
                val encodedUri = URLEncoder.encode(uri.toString(), "UTF-8")
                I_2.n(navigator, "browser/$encodedUri", null, 6)
            }
            0 -> {
                val path = param as String
                viewModel.reopenDirectory(path)
                val encodedPath = URLEncoder.encode(path, "UTF-8")
                I_2.n(navigator, "browser/$encodedPath", null, 6)
            }
            else -> {
                val path = param as String
                viewModel.reopenDirectory(path)
                I_2.n(navigator, "browser/${URLEncoder.encode(path, "UTF-8")}", null, 6)
            }
        }
    }
}
