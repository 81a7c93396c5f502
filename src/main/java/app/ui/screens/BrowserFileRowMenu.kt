@file:JvmName("BrowserFileRowMenu")

package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.zenletor.R
import com.zenletor.data.model.FileItem

/** One entry of a file's menu: its label, icon and action. */
@Composable
fun MenuItemButton(labelRes: Int, icon: ImageVector, onClick: () -> Unit) {
    DropdownMenuItem(text = { Text(stringResource(labelRes)) }, onClick = onClick, leadingIcon = { Icon(icon, null) })
}

/** A chosen menu entry: the menu closes, then [onAction] runs the entry. */
fun handleMenuItemClick(setMenuExpanded: (Boolean) -> Unit, onAction: (BrowserMenuItem) -> Unit, item: BrowserMenuItem) {
    setMenuExpanded(false)
    onAction(item)
}

/** The disabled ICON entry: says that this archive cannot be extracted here. */
@Composable
fun MenuItemIconContent(file: FileItem) {
    Text(stringResource(R.string.menu_extract_unsupported, file.name))
}

object MenuItemDefaults {
    val leadingIcon: @Composable () -> Unit = { Icon(Icons.Filled.Info, null) }
}
