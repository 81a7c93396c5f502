package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.browse.BrowseSettingsViewModel
import app.browse.DuplicateState
import app.browse.ScanDuplicatesJob
import app.cache.pending.UiActionTask
import kotlinx.coroutines.launch
import app.compat.asString
import com.zenletor.R
import com.zenletor.data.model.FileItem
import java.net.URLDecoder

/**
 * Duplicates of a folder: scans [path] (URL-encoded as the route carries it), lists each group
 * of identical files with a checkbox per copy, edits the exclusion keywords, and removes the
 * selected copies to the trash or permanently. Back is disabled while removing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DuplicatesScreen(path: String, onNavigateBack: () -> Unit, viewModel: BrowseSettingsViewModel?) {
    val vm = viewModel ?: androidx.lifecycle.viewmodel.compose.viewModel<BrowseSettingsViewModel>()
    val folder = remember(path) { URLDecoder.decode(path, "UTF-8") }
    val state by vm.state.collectAsState()
    val keywords by vm.exclusionKeywords.collectAsState()
    val showExclusions = remember { mutableStateOf(false) }
    val keywordsText = remember { mutableStateOf("") }
    val confirmDelete = remember { mutableStateOf(false) }
    LaunchedEffect(folder) { startDuplicateScan(vm, folder) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.duplicates_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack, enabled = !state.removing) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    TextButton(onClick = { keywordsText.value = keywords.joinToString(","); showExclusions.value = true }) {
                        Text(stringResource(R.string.duplicates_exclusions))
                    }
                    IconButton(onClick = { startDuplicateScan(vm, folder) }, enabled = !state.scanning && !state.removing) {
                        Icon(Icons.Filled.Refresh, stringResource(R.string.refresh))
                    }
                },
            )
        },
        bottomBar = {
            if (state.selected.isNotEmpty()) {
                BottomAppBar {
                    Text(stringResource(R.string.browser_selected_count, state.selected.size), Modifier.weight(1f).padding(start = 16.dp))
                    TextButton(enabled = !state.removing, onClick = { confirmDelete.value = true }) { Text(stringResource(R.string.delete)) }
                }
            }
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).testTag("duplicates-list"), contentPadding = PaddingValues(16.dp)) {
            item(key = "status") {
                Column {
                    Text(folder, style = MaterialTheme.typography.bodySmall)
                    if (state.scanning || state.removing) LinearProgressIndicator(Modifier.fillMaxWidth())
                    state.message?.let { Text(it.asString(), color = MaterialTheme.colorScheme.error) }
                }
            }
            val groups = state.result?.groups.orEmpty()
            if (!state.scanning && state.result != null && groups.isEmpty()) {
                item(key = "none") { Text(stringResource(R.string.duplicates_none)) }
            }
            groups.forEach { group ->
                item(key = "group-" + group.files.first().path + ":" + group.hash) {
                    Text(
                        stringResource(R.string.duplicates_group, group.files.size, FileItem.formatFileSize(group.files.first().size)),
                        Modifier.padding(top = 12.dp),
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
                items(group.files, key = { "file-" + it.path }) { file ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = state.selected.any { it.path == file.path },
                            enabled = !state.removing,
                            onCheckedChange = { vm.toggleSelection(file) },
                        )
                        Text(file.path, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
    if (confirmDelete.value) {
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            confirmButton = {
                TextButton(onClick = { confirmDelete.value = false; vm.startOperation(false) }) { Text(stringResource(R.string.browser_move_to_trash)) }
            },
            dismissButton = {
                Row {
                    TextButton(onClick = { confirmDelete.value = false }) { Text(stringResource(R.string.cancel)) }
                    TextButton(onClick = { confirmDelete.value = false; vm.startOperation(true) }) { Text(stringResource(R.string.cd_delete_permanently)) }
                }
            },
            text = { Text(pluralStringResource(R.plurals.browser_delete_question, state.selected.size, state.selected.size)) },
        )
    }
    if (showExclusions.value) {
        AlertDialog(
            onDismissRequest = { showExclusions.value = false },
            confirmButton = {
                TextButton(onClick = { UiActionTask(vm, keywordsText, showExclusions, 12)() }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = { TextButton(onClick = { showExclusions.value = false }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.duplicates_exclusions)) },
            text = {
                OutlinedTextField(keywordsText.value, { keywordsText.value = it }, Modifier.testTag("exclusion-keywords"),
                    label = { Text(stringResource(R.string.duplicates_exclusions_hint)) })
            },
        )
    }
}

/** Scans [folder] for duplicates unless a scan is already running. */
private fun startDuplicateScan(vm: BrowseSettingsViewModel, folder: String) {
    val job = vm.scanJob
    if (job == null || !job.isActive) {
        vm.state.value = DuplicateState(true)
        vm.scanJob = vm.viewModelScope.launch { ScanDuplicatesJob(vm.dispatcher, vm, folder).run() }
    }
}

