package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.ViewAgenda
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.zenletor.data.model.ViewMode

/** The mode's label (its string resource), as the view-mode menu shows it. */
val ViewMode.title: String
    @Composable get() = stringResource(labelRes)

/** The mode's icon, the same one the view-mode button shows (ViewModeIcon). */
val ViewMode.icon: ImageVector
    get() = when (this) {
        ViewMode.LIST -> Icons.AutoMirrored.Filled.ViewList
        ViewMode.COMPACT -> Icons.Filled.ViewAgenda
        ViewMode.GRID -> Icons.Filled.GridView
    }
