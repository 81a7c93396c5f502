package app.browse

import app.ui.text.ResourceText
import com.zenletor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the connection cache on the IO dispatcher and shows an error message if that fails.
 */
internal suspend fun BrowserViewModel.clearCache() {
    // runCatching catches every Throwable, including cancellation, so any failure shows the same
    // message. Success shows nothing.
    val outcome = runCatching {
        val mgr = connectionRepository
        withContext(Dispatchers.IO) { mgr.clearCache() }
    }
    if (outcome.isFailure) {
        showMessage(ResourceText(R.string.settings_cache_clear_error))
    }
}
