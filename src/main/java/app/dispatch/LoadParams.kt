package app.dispatch

import androidx.lifecycle.viewModelScope
import app.browse.saveLimitedAccess
import com.zenletor.app.MainActivity
import kotlinx.coroutines.launch

/**
 * The plain callbacks of MainActivity's content. Kind 0 keeps "continue with limited access" as a
 * setting, kinds 1 and 3 clear the folder shortcut (handled, or its dialog dismissed), kind 2
 * clears the shared files once they are handled.
 */
class LoadParams(
    private val activity: MainActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = activity.obtainViewModel()
                viewModel.viewModelScope.launch { viewModel.saveLimitedAccess() }
            }
            2 -> activity.sharedFiles.value = emptyList()
            else -> activity.setFolderShortcut(null)
        }
    }
}
