package app.compat

import androidx.compose.runtime.Composable
import app.audio.FileSourceKind
import app.browse.BrowserViewModel
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.data.model.FileItem

/**
 * The action behind [CompatHelpers.audioToneMenuItems] in the browser: sets the chosen audio file as
 * ringtone or alarm sound through [BrowserViewModel.setAsRingtone], after the user allowed this app
 * to modify system settings. Remembered at screen level, so the settings round trip outlives the
 * menu that started it.
 */
@Composable
fun rememberRingtoneAction(viewModel: BrowserViewModel): (FileItem, Int) -> Unit =
    CompatHelpers.rememberAudioToneAction(
        onInstall = { item, type -> viewModel.setAsRingtone(item, FileSourceKind.entries.first { it.ringtoneType == type }) },
        onPermissionDenied = { viewModel.showMessage(ResourceText(R.string.ringtone_permission_denied)) },
    )
