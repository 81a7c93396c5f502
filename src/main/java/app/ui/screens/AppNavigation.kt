/*
 * Builds the root screen: a navigation host starting at "home" fills a column above an optional
 * bottom bar, and three dialogs (settings, a confirmation, an error) open when boolean flags in
 * remembered state turn true. The same flag objects go into the helpers that build the graph and
 * the dialog callbacks, so those helpers can open or close the dialogs. Two effects drive
 * navigation from outside. One reruns whenever the view model's refresh counter changes. The other
 * reruns when the requested path, its request time or the storage permission changes.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.browse.BrowserViewModel
import androidx.compose.material3.TextButton
import androidx.navigation.compose.NavHost

// Navigation host with an optional bottom bar, plus the app-level dialogs.
@JvmName("appNavigation")
@Composable
fun AppNavigation(
    viewModel: BrowserViewModel,
    canWriteStorage: Boolean,
    onRequestAllFilesAccess: () -> Unit,
    path: String?,
    pathRequestTime: Long,
    onPathHandled: () -> Unit,
    selectionBarItems: List<@Composable () -> Unit>,
    onClearSelection: () -> Unit
) {
    val context = LocalContext.current
    val navController = rememberNavController()
    val showError = remember { mutableStateOf(false) }
    val showSortDialog = remember { mutableStateOf(false) }
    val settingsVisible = remember { mutableStateOf(false) }
    // Uses rememberSaveable, so this value survives activity recreation, while the plain
    // remembered dialog flags reset to closed.
    val sortProvider = rememberSaveable { mutableStateOf("") }
    val refreshCount = viewModel.refreshCounter.collectAsState()

    // Keyed on the counter's value, so each change cancels the running refresh and starts a new
    // one; recomposition with an unchanged value starts nothing.
    LaunchedEffect(refreshCount.value) {
        refreshNavigation(viewModel, navController, refreshCount)
    }
    
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the host all height left after the bottom bar is measured at its own
        // size.
        NavHost(
            navController, "home",
            Modifier.weight(1f).background(MaterialTheme.colorScheme.background),
            Alignment.TopStart,
            null,
            NavTransitions(6),
            NavTransitions(7),
            NavTransitions(8),
            NavTransitions(9),
            null,
            ProtocolField(
                viewModel,
                navController,
                canWriteStorage,
                onRequestAllFilesAccess,
                sortProvider,
                showSortDialog,
                settingsVisible
            )
        )
        
        // These flows are collected inside the branch, so they are observed only while the
        // selection bar is shown.
        if (selectionBarItems.isNotEmpty()) {
            val backStackEntry = navController.currentBackStackEntryAsState()
            val browseState = viewModel.browseState.collectAsState()
            val operationProgress = viewModel.operationProgress.collectAsState()
            
            BottomAppBar(
                containerColor = MaterialTheme.colorScheme.secondaryContainer
            ) {
                BottomAppBarContent2(
                    items = selectionBarItems,
                    onClick = onClearSelection,
                    viewModel = viewModel,
                    browseStateHolder = backStackEntry,
                    browseState = browseState,
                    selectionState = operationProgress
                )
            }
        }
    }
    
    if (settingsVisible.value) {
        SettingsDialog(
            SecretCaptureSession(settingsVisible, 18),
            ShizukuConnected(viewModel, navController, settingsVisible)
        )
    }
    
    if (showSortDialog.value) {
        AlertDialog(
            onDismissRequest = SecretCaptureSession(showSortDialog, 16),
            confirmButton = { TextButton(BrowserNavAction(viewModel, navController, showSortDialog, 1), content = { ToolbarLambdas.actionLabel() }) },
            dismissButton = ConversionResult(showSortDialog, 10),
            title = NavigationDialogTexts.confirmDialogTitle,
            text = NavigationDialogTexts.confirmDialogText
        )
    }
    
    // pathRequestTime is a key so that asking for the same path again still restarts the effect
    // with a new time.
    LaunchedEffect(path, pathRequestTime, canWriteStorage) {
        ResolveFolderJob(path, canWriteStorage, onPathHandled, context, showError, viewModel, navController)
    }
    
    // showError is passed to ResolveFolderJob above, which lets that job raise this dialog;
    // dismissing or confirming goes through helpers given the same flag.
    if (showError.value) {
        AlertDialog(
            onDismissRequest = SecretCaptureSession(showError, 17),
            confirmButton = ConversionResult(showError, 9),
            text = NavigationDialogTexts.errorDialogText
        )
    }
}
