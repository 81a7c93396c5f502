package app.dispatch

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenletor.R

/** Title and text of the dialog shown when a folder shortcut opens without all-files access. */
object ResolutionInput {
    @JvmField
    val dialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.shortcut_access_title)) }

    @JvmField
    val dialogText: @Composable () -> Unit = { Text(stringResource(R.string.shortcut_access_text)) }
}
