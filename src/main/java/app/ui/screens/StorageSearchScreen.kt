/*
 * Builds a storage search screen in two layers: StorageSearchContent only lays out a Scaffold and
 * forwards callbacks, while StorageSearchScreen connects it to FileScanViewModel.
 * StorageSearchScreen collects the view model's uiState and turns user actions into setQuery,
 * startScan and cancelScan calls. Every scan reads the current query back from uiState, trims it
 * and passes both signal flags along. A non-empty initial query starts one scan on entry, and
 * while clearSignal is true each ON_RESUME starts another. The file-open actions run in a
 * coroutine scope tied to the composition and share one snackbar host state.
 */
package app.ui.screens

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenletor.R
import app.browse.FileScanViewModel
import app.browse.StorageSearchState
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; everything it shows or does arrives through parameters, so it can be
 * composed with any state value.
 */
@Composable
fun StorageSearchContent(
    state: StorageSearchState,
    snackbar: SnackbarHostState,
    onQueryChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onRefresh: () -> Unit,
    onCancel: () -> Unit,
    onRequestAllFilesAccess: () -> Unit,
    onNavigateBack: () -> Unit,
    onOpenFile: (ScannedFile) -> Unit,
    onOpenLocation: (ScannedFile) -> Unit,
) {
    // imePadding shrinks the Scaffold by the soft keyboard's height so the results stay visible
    // above the keyboard, and the Scaffold's paddingValues keep the content clear of the top bar.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            StorageSearchTopBar(
                state = state,
                onRefresh = onRefresh,
                onNavigateBack = onNavigateBack,
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        content = { paddingValues ->
            StorageSearchResultContent(
                modifier = Modifier.padding(paddingValues),
                result = state.result,
                state = state,
                onQueryChange = onQueryChange,
                onSubmit = onSubmit,
                onCancel = onCancel,
                onOpenFile = onOpenFile,
                onOpenLocation = onOpenLocation,
                onRequestAllFilesAccess = onRequestAllFilesAccess,
            )
        },
    )
}

/**
 * viewModel defaults to the instance scoped to the nearest ViewModelStoreOwner, so recompositions
 * keep reusing the same scan state.
 */
@Composable
fun StorageSearchScreen(
    querySignal: Boolean,
    clearSignal: Boolean,
    onRequestAllFilesAccess: () -> Unit,
    onNavigateBack: () -> Unit,
    onOpenFolder: (String) -> Unit,
    viewModel: FileScanViewModel = viewModel(),
    initialQuery: String?,
    onLoadComplete: (() -> Unit)?,
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Keyed on the view model and both flags so the lambda sees their current values, while the
    // query is read from uiState.value only at call time; a query of "  pdf " scans "pdf".
    val performRefresh = remember(viewModel, querySignal, clearSignal) {
        {
            viewModel.startScan(viewModel.uiState.value.query.trim(), querySignal, clearSignal)
        }
    }

    // Applies the query handed in by the caller once and reports back
    LaunchedEffect(initialQuery) {
        // A null or empty query (the caller's hand-over already applied) sets nothing and never
        // invokes onLoadComplete. A new value reruns this block.
        if (!initialQuery.isNullOrEmpty()) {
            viewModel.setQuery(initialQuery)
            // Reads the query back from uiState after setQuery and trims it, the same way the
            // other scan paths do.
            viewModel.startScan(viewModel.uiState.value.query.trim(), querySignal, clearSignal)
            onLoadComplete?.invoke()
        }
    }

    // Re-registers whenever the owner or either flag changes, and onDispose removes the previous
    // observer first, so only one observer is attached and none outlives the composition.
    DisposableEffect(lifecycleOwner, querySignal, clearSignal) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && clearSignal) performRefresh()
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // A remembered method reference stays the same object across recompositions, so the child does
    // not receive a new callback each time.
    val onCancel = remember(viewModel) {
        viewModel::cancelScan
    }

    // The launch runs in rememberCoroutineScope, so an open still in progress is cancelled when
    // the screen leaves composition; false here versus true below is the only difference from
    // onOpenLocation.
    val onOpenFile: (ScannedFile) -> Unit = remember(coroutineScope, viewModel, context, onOpenFolder) {
        { file: ScannedFile ->
            coroutineScope.launch {
                OpenFileAction(viewModel, file, snackbarHostState, context, false, onOpenFolder)
            }
        }
    }

    val onOpenLocation: (ScannedFile) -> Unit = remember(coroutineScope, viewModel, context, onOpenFolder) {
        { file: ScannedFile ->
            coroutineScope.launch {
                // A null intent is dropped silently here, with no snackbar.
                // Navigates to the containing folder, not the file itself.
                OpenFileAction(viewModel, file, snackbarHostState, context, true, onOpenFolder)
            }
        }
    }

    StorageSearchContent(
        state = state,
        snackbar = snackbarHostState,
        onQueryChange = remember(viewModel) { viewModel::setQuery },
        onSubmit = remember(keyboardController, focusManager, viewModel, querySignal, clearSignal) {
            {
                // Hides the keyboard and drops focus before the scan starts; force = true clears
                // focus even if the focused field would otherwise keep it.
                keyboardController?.hide()
                focusManager.clearFocus(force = true)
                viewModel.startScan(viewModel.uiState.value.query.trim(), querySignal, clearSignal)
            }
        },
        onRefresh = performRefresh,
        onCancel = onCancel,
        onOpenFile = onOpenFile,
        onOpenLocation = onOpenLocation,
        onRequestAllFilesAccess = onRequestAllFilesAccess,
        onNavigateBack = onNavigateBack,
    )
}
