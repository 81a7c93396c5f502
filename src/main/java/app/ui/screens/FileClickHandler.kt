package app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.browse.FileScanViewModel
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FileClickHandler(
    private val scope: CoroutineScope,
    private val viewModel: FileScanViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val onComplete: (String) -> Unit,
    private val index: Int
) : (FileItem) -> Unit {

    override operator fun invoke(item: FileItem) {
        // Main.immediate starts the coroutine without redispatch when the caller is already on the
        // main thread.
        val dispatcher = Dispatchers.Main.immediate
        // Any index other than 0 passes true to OpenFileAction's flag.
        scope.launch(dispatcher) { OpenFileAction(viewModel, item, snackbarHostState, context, index != 0, onComplete) }
    }
}
