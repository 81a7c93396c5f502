package app.browse

import app.ui.text.ResourceText
import com.zenletor.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the connection cache on the IO dispatcher and shows an error message if that fails.
 */
internal suspend fun BrowserViewModel.clearCache() {
    // runCatching catches every Throwable; cancellation is rethrown, and any other failure shows
    // the same message. Success shows nothing.
    val outcome = runCatching {
        val mgr = connectionRepository
        withContext(Dispatchers.IO) { mgr.clearCache() }
    }.onFailure { if (it is CancellationException) throw it }
    if (outcome.isFailure) {
        showMessage(ResourceText(R.string.settings_cache_clear_error))
    }
}
