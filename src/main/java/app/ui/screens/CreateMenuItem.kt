package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NoteAdd
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.zenletor.R

/** One entry of the browser's create menu (BrowserCreateMenuModel): its label and icon. */
enum class CreateMenuItem(val labelRes: Int, val icon: ImageVector) {
    NEW_FOLDER(R.string.browser_new_folder, Icons.Filled.CreateNewFolder),
    NEW_FILE(R.string.browser_new_file, Icons.AutoMirrored.Filled.NoteAdd);

    val label: String
        @Composable get() = stringResource(labelRes)
}
