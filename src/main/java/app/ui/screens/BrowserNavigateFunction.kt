package app.ui.screens

import androidx.compose.ui.focus.FocusManager
import app.browse.BrowserViewModel

/** Reference to BrowserScreen's navigateTo: clears focus, then opens the given path. */
class BrowserNavigateFunction(
    val focusManager: FocusManager,
    val viewModel: BrowserViewModel,
) : (String) -> Unit {
    override fun invoke(path: String) {
        // Clear focus with force = true before the directory changes, so any focused field gives
        // up focus first.
        focusManager.clearFocus(true)
        viewModel.openDirectory(path)
    }
}
