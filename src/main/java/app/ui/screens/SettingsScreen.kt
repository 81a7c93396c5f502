/*
 * Draws the settings screen from the view model's flows and writes every change back through the
 * view model. show collects each setting as Compose state, and each row launches its save on a
 * coroutine scope tied to the screen; the row itself keeps no copy, so it shows the new value only
 * after the flow emits it. The only local state is the default-path text and the open flag of each
 * dropdown row. SettingsMenuRow hands its open flag to SettingsMenuContent, while SettingsHeader
 * and SwitchRow are the layout pieces the sections repeat.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.DropdownMenu
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import app.browse.HomeLayoutResetter
import app.browse.ShowHiddenSetter
import app.browse.clearCache
import app.browse.saveAutoCloseSessions
import app.browse.saveConfirmRemoteDownloads
import app.browse.saveHomeSectionVisible
import app.browse.setTheme
import app.browse.setUseTrash
import app.browse.setViewMode
import app.theme.ThemeMode
import com.zenletor.R
import com.zenletor.data.model.HomeLayout
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.launch

/** The settings route: what SettingsScreen.kt's entry took, under the name the graph calls. */
object ToolbarBridge {
    /** Read by StateSetterAction kinds 28 and default; nothing is listed. */
    @JvmField
    val EMPTY: List<Any> = emptyList()

    /**
     * Settings: theme, view mode, hidden files, trash, remote downloads, auto-close and its
     * timeout, search bar position, home sections, clear cache, all-files access, and the
     * "browse from /" ([showDeleteDialog]) and Shizuku ([showCreateDialog]) dialogs.
     * [isSelectionMode] is the all-files-access flag and [onBack] requests that access.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun show(
        viewModel: BrowserViewModel,
        navigateTo: () -> Unit,
        isSelectionMode: Boolean,
        onBack: () -> Unit,
        showDeleteDialog: () -> Any?,
        showCreateDialog: () -> Any?,
    ) {
        // This scope is cancelled when the screen leaves composition, so a save still running at
        // that moment stops with it.
        val scope = rememberCoroutineScope()
        val theme by viewModel.theme.collectAsState()
        val browseState by viewModel.browseState.collectAsState()
        val useTrash by viewModel.useTrash.collectAsState()
        val confirmDownloads by viewModel.confirmRemoteDownloads.collectAsState()
        val autoClose by viewModel.autoCloseSessions.collectAsState()
        val timeout by viewModel.sessionAutoCloseTimeout.collectAsState()
        val searchBarMode by viewModel.searchBarMode.collectAsState()
        val homeLayout by viewModel.homeLayout.collectAsState()
        // defaultPath is the key of the remember below, so whenever the stored default changes,
        // including after a save here, the field is reset to it and any unsaved typing is dropped.
        val defaultPath by viewModel.defaultPath.collectAsState()
        // The default folder as typed; it is saved as typed.
        var editedPath by remember(defaultPath) { mutableStateOf(defaultPath.orEmpty()) }
        // The scaffold's padding is applied before the scroll and the horizontal padding after it,
        // so the content scrolls beneath the top bar while keeping a 16 dp margin at both sides.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.settings)) },
                    navigationIcon = {
                        IconButton(onClick = navigateTo) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                        }
                    },
                )
            },
        ) { padding ->
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
            ) {
                SettingsHeader(stringResource(R.string.settings_theme))
                // One radio row per ThemeMode entry in declaration order; exactly the entry equal
                // to the collected theme is shown selected.
                ThemeMode.entries.forEach { mode ->
                    ThemeModeRow(stringResource(mode.labelRes), mode == theme) { scope.launch { viewModel.setTheme(mode) } }
                }
                SettingsHeader(stringResource(R.string.settings_view_mode))
                // The same radio row serves the view modes, matched against browseState.viewMode
                // rather than a flow of its own.
                ViewMode.entries.forEach { mode ->
                    ThemeModeRow(stringResource(mode.labelRes), mode == browseState.viewMode) { scope.launch { viewModel.setViewMode(mode) } }
                }
                SettingsHeader(stringResource(R.string.settings_files))
                // Show hidden is read from browseState, but it is written through
                // ShowHiddenSetter, which runs inside the launched coroutine.
                SwitchRow(stringResource(R.string.settings_show_hidden), browseState.showHidden) {
                    scope.launch { ShowHiddenSetter(viewModel, it).run() }
                }
                SwitchRow(stringResource(R.string.settings_use_trash), useTrash) {
                    scope.launch { viewModel.setUseTrash(it) }
                }
                SwitchRow(stringResource(R.string.settings_confirm_remote_downloads), confirmDownloads) {
                    scope.launch { viewModel.saveConfirmRemoteDownloads(it) }
                }
                SettingsHeader(stringResource(R.string.settings_default_path))
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Positional arguments are the value, the change callback and the modifier;
                    // the weight lets the field take the width the Save button leaves.
                    OutlinedTextField(editedPath, { editedPath = it }, Modifier.weight(1f), singleLine = true,
                        label = { Text(stringResource(R.string.settings_default_path_hint)) })
                    // Save is enabled only while the text differs from the stored value, and it
                    // writes through viewModel.preferences directly instead of a view model
                    // setter.
                    TextButton(enabled = editedPath != defaultPath, onClick = {
                        scope.launch { viewModel.preferences.setDefaultPath(editedPath) }
                    }) { Text(stringResource(R.string.action_save)) }
                }
                SettingsHeader(stringResource(R.string.settings_sessions))
                SwitchRow(stringResource(R.string.settings_auto_close_sessions), autoClose) {
                    scope.launch { viewModel.saveAutoCloseSessions(it) }
                }
                // The timeout row is hidden while auto-close is off; the stored timeout is not
                // cleared, so it shows again unchanged when the switch is turned back on.
                if (autoClose) {
                    // Variant 0 is the timeout menu and 1, below, the search bar menu; the label
                    // passed is the current value's resource, not the header.
                    SettingsMenuRow(stringResource(timeout.labelRes), 0, viewModel)
                }
                SettingsHeader(stringResource(R.string.settings_search_bar))
                SettingsMenuRow(stringResource(searchBarMode.labelRes), 1, viewModel)
                SettingsHeader(stringResource(R.string.settings_home_sections))
                // A null layout falls back to HomeLayout.DEFAULT, so the section rows can be drawn
                // before a stored layout arrives.
                val layout = homeLayout ?: HomeLayout.DEFAULT
                val sections = layout.sections
                // The index only gates the move buttons: with three sections, the first can only
                // move down, the last only up, and the middle both ways.
                sections.forEachIndexed { index, section ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // Checked means the section is not in hiddenSections; unticking saves it
                        // with visible false.
                        Checkbox(checked = section !in layout.hiddenSections, onCheckedChange = {
                            scope.launch { viewModel.saveHomeSectionVisible(section, it) }
                        })
                        Text(stringResource(section.labelRes), Modifier.weight(1f))
                        // The up button passes 0 and the down button 1 to LoadSectionAction, which
                        // is invoked directly rather than launched on the scope like the other
                        // changes.
                        IconButton(enabled = index > 0, onClick = {
                            LoadSectionAction(viewModel, section, 0).invoke()
                        }) { Icon(Icons.Filled.KeyboardArrowUp, stringResource(R.string.settings_move_up)) }
                        IconButton(enabled = index < sections.size - 1, onClick = {
                            LoadSectionAction(viewModel, section, 1).invoke()
                        }) { Icon(Icons.Filled.KeyboardArrowDown, stringResource(R.string.settings_move_down)) }
                    }
                }
                // Reset runs HomeLayoutResetter on the screen's scope.
                TextButton(onClick = { scope.launch { HomeLayoutResetter(viewModel).run() } }) {
                    Text(stringResource(R.string.settings_reset_home))
                }
                SettingsHeader(stringResource(R.string.settings_storage))
                // The grant-access button appears only while isSelectionMode is false and
                // disappears once that flag turns true.
                if (!isSelectionMode) {
                    TextButton(onClick = onBack) { Text(stringResource(R.string.grant_access)) }
                }
                // Both dialog buttons only call the given lambdas; whatever they return is
                // ignored.
                TextButton(onClick = { showDeleteDialog() }) { Text(stringResource(R.string.nav_root_dialog_title)) }
                TextButton(onClick = { showCreateDialog() }) { Text(stringResource(R.string.shizuku_access_title)) }
                // Clearing the cache is launched like the saves and leaves no message on this
                // screen.
                TextButton(onClick = { scope.launch { viewModel.clearCache() } }) {
                    Text(stringResource(R.string.settings_clear_cache))
                }
            }
        }
    }

    /** The current value; a tap opens the menu of the timeouts (variant 0) or search bar positions. */
    @Composable
    private fun SettingsMenuRow(current: String, variant: Int, viewModel: BrowserViewModel) {
        // Each menu row remembers its own open flag, so the timeout and search bar menus open
        // independently.
        val menuState = remember { mutableStateOf(false) }
        Box {
            TextButton(onClick = { menuState.value = true }) { Text(current) }
            DropdownMenu(expanded = menuState.value, onDismissRequest = { menuState.value = false }) {
                // The content object is used as the receiver inside DropdownMenu's column, and the
                // same flag is handed to it so an entry can close the menu.
                with(SettingsMenuContent(variant, viewModel, menuState)) { invoke() }
            }
        }
    }

    /** One choice of a single-choice setting. */
    @Composable
    fun ThemeModeRow(label: String, selected: Boolean, onClick: () -> Unit) {
        // The whole row and the radio button share one onClick, so tapping the label acts the same
        // as tapping the button.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = selected, onClick = onClick)
            Text(label)
        }
    }
}

/**
 * A divider is drawn above every header, including the first one at the top of the list.
 */
@Composable
private fun SettingsHeader(title: String) {
    HorizontalDivider(Modifier.padding(top = 8.dp))
    Text(title, Modifier.padding(vertical = 8.dp), style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary)
}

/**
 * The label's weight pushes the switch to the row's end; onChange receives the new checked value.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
