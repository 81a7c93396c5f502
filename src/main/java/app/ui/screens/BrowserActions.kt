package app.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.DropdownMenuItem
import app.browse.BrowserViewModel
import app.browse.DeleteMode
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R
import com.zenletor.data.model.FileTypeFilter

/** The browser screen's search field and type filter chips, as BrowserFilterControls and BrowserSearchField call them. */
object BrowserActions {

    // ── Menus and dialogs of the browser's top bar (BrowseActionCallback, BrowseActionHandler, DeleteAction) ──

    @JvmStatic
    fun setMenuExpanded(state: MutableState<Boolean>, expanded: Boolean) {
        state.value = expanded
    }

    @JvmStatic
    fun setActionsMenuVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    @JvmStatic
    fun setOverflowMenuVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    /** A confirmed delete: the dialog closes, then [targets] go to the trash or for good; a selection is cleared. */
    @JvmStatic
    fun performDelete(viewModel: BrowserViewModel, targets: FileActionTargets, pendingDelete: MutableState<FileActionTargets?>, mode: DeleteMode) {
        pendingDelete.value = null
        @Suppress("UNCHECKED_CAST")
        viewModel.deleteFiles(targets.paths as List<String>, mode == DeleteMode.PERMANENT)
        if (targets.fromSelection) viewModel.clearSelection()
    }

    /**
     * The menu entries of one folder: add or remove its bookmark ([isSelected]: bookmarked; [isFavorite]: the
     * bookmark entry is enabled), put a shortcut to it on the home screen, copy its path.
     */
    @Composable
    operator fun invoke(isSelected: Boolean, isFavorite: Boolean, onPrimaryAction: () -> Unit, onSecondaryAction: () -> Unit, onTertiaryAction: () -> Unit) {
        DropdownMenuItem(
            text = { Text(stringResource(if (isSelected) R.string.menu_remove_bookmark else R.string.browser_bookmark)) },
            onClick = onPrimaryAction,
            enabled = isFavorite,
        )
        DropdownMenuItem(text = { Text(stringResource(R.string.menu_pin_shortcut)) }, onClick = onSecondaryAction)
        DropdownMenuItem(text = { Text(stringResource(R.string.menu_copy_path)) }, onClick = onTertiaryAction)
    }

    /** The folder search field; [onClear] (when given) empties a non-empty query. */
    @Composable
    fun SearchField(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier, onClear: (() -> Unit)? = null) {
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = modifier.testTag("browser-search"),
            singleLine = true,
            label = { Text(stringResource(R.string.search)) },
            leadingIcon = { Icon(Icons.Filled.Search, null) },
            trailingIcon = if (onClear != null && query.isNotEmpty()) {
                { IconButton(onClick = onClear) { Icon(Icons.Filled.Close, stringResource(R.string.cd_close)) } }
            } else null,
        )
    }

    /** One chip per file type; the [current] one is selected. */
    @Composable
    fun FilterChips(current: FileTypeFilter, onChange: (FileTypeFilter) -> Unit, modifier: Modifier = Modifier, padding: PaddingValues) {
        Row(modifier.horizontalScroll(rememberScrollState()).padding(padding), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            FileTypeFilter.entries.forEach { filter ->
                FilterChip(selected = current == filter, onClick = { onChange(filter) }, label = { Text(stringResource(filter.labelRes)) })
            }
        }
    }
}
