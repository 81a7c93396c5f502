package app.dispatch

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import app.ui.screens.AppNavigation
import app.ui.screens.PermissionScreen
import app.ui.screens.PermissionStatus
import com.zenletor.R
import com.zenletor.app.MainActivity

/**
 * Composable bodies of MainActivity. Kind 2 is the activity content: the theme around either the
 * navigation (full or limited access) or the permission screen, and the dialog shown when a
 * folder shortcut opens without all-files access. Kinds 0 and 1 are that dialog's confirm and
 * dismiss buttons.
 */
class LabelLambda(
    private val activity: MainActivity,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    private val body: @Composable () -> Unit = when (kind) {
        0 -> {
            {
                TextButton(onClick = {
                    activity.setFolderShortcut(null)
                    activity.requestStoragePermission()
                }) { Text(stringResource(R.string.shortcut_access_grant)) }
            }
        }
        1 -> {
            { TextButton(onClick = { activity.setFolderShortcut(null) }) { Text(stringResource(R.string.shortcut_access_dismiss)) } }
        }
        else -> {
            { Content() }
        }
    }

    @Composable
    private fun Content() {
        val viewModel = activity.obtainViewModel()
        val theme by viewModel.theme.collectAsState()
        val limitedAccess by viewModel.limitedAccessAccepted.collectAsState()
        AppTheme(themeMode = theme) {
            val granted = activity.storageGranted.value
            // Full access wins over the limited-access choice; only without both is the user asked.
            val status = if (granted) {
                PermissionStatus.FULL
            } else if (limitedAccess) {
                PermissionStatus.LIMITED
            } else {
                PermissionStatus.NEEDS_DECISION
            }
            // AppNavigation types the shared files as its bottom bar's items and only counts them.
            @Suppress("UNCHECKED_CAST")
            val sharedFiles = activity.sharedFiles.value as List<@Composable () -> Unit>
            when (status) {
                PermissionStatus.FULL, PermissionStatus.LIMITED -> AppNavigation(
                    viewModel,
                    granted,
                    remember(activity) { activity::requestStoragePermission },
                    activity.folderShortcut.value,
                    activity.intentCounter.longValue,
                    remember(activity) { LoadParams(activity, 1) },
                    sharedFiles,
                    remember(activity) { LoadParams(activity, 2) },
                )
                PermissionStatus.NEEDS_DECISION -> PermissionScreen(
                    remember(activity) { activity::requestStoragePermission },
                    remember(activity) { LoadParams(activity, 0) },
                )
            }
            // Composed after the content, so the dialog is drawn over it.
            if (activity.folderShortcut.value != null && !granted) {
                AlertDialog(
                    onDismissRequest = remember(activity) { LoadParams(activity, 3) },
                    confirmButton = remember(activity) { LabelLambda(activity, 0).body },
                    dismissButton = remember(activity) { LabelLambda(activity, 1).body },
                    title = ResolutionInput.dialogTitle,
                    text = ResolutionInput.dialogText,
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (body as (Composer, Int) -> Unit)(composer, changed)
    }
}
