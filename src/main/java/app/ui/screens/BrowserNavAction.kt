package app.ui.screens

import app.browse.addRootSource
import app.browse.BrowserViewModel
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import java.net.URLEncoder

/**
 * Navigation callback. Kind 0 leaves a matching session or goes home;
 * any other kind clears the flag state, resets the browser and opens the root folder.
 */
internal class BrowserNavAction(
    private val viewModel: BrowserViewModel,
    private val navigator: NavController,
    private val state: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // For kind 0, state must hold a String session id; any other value makes this cast
                // throw.
                if (viewModel.sessions.value.any { it.id == state.value as String }) {
                    viewModel.clearSelection()
                    navigator.popBackStack()
                } else {
                    // popUpTo "home" inclusive replaces any existing home entry, so the back stack
                    // ends with a single home.
                    navigator.navigate("home") { popUpTo("home") { inclusive = true } }
                }
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                viewModel.clearPendingLoad()
                // launch returns at once, so the navigation below can run before addRootSource
                // completes.
                viewModel.viewModelScope.launch {
                    addRootSource(viewModel)
                }
                // The encoded "/" becomes "%2F", so the root fills the single {path} segment of
                // "browser/{path}".
                val homePath = "browser/${URLEncoder.encode("/", "UTF-8")}"
                navigator.navigate(homePath)
            }
        }
    }
}
