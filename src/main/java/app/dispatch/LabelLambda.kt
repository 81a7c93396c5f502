package app.dispatch

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import com.zenletor.R
import com.zenletor.app.MainActivity

/**
 * Composable bodies of MainActivity. Kind 2 is the activity content: the theme around the start
 * screen (ComposeLambda kind 0). Kinds 0 and 1 are the confirm and dismiss buttons of the dialog
 * shown when a folder shortcut opens without all-files access.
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
            {
                val viewModel = activity.obtainViewModel()
                val theme by viewModel.theme.collectAsState()
                val limitedAccess = viewModel.limitedAccessAccepted.collectAsState()
                val content = rememberComposableLambda(
                    514044259,
                    true,
                    ComposeLambda(activity, activity.storageGranted, limitedAccess, 0),
                )
                @Suppress("UNCHECKED_CAST")
                AppTheme(themeMode = theme, content = content as (@Composable () -> Unit))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (body as (Composer, Int) -> Unit)(composer, changed)
    }
}
