package app.browse

import com.zenletor.R
import app.ui.text.ResourceText
import com.zenletor.data.model.FileSource

// Navigates to a normalized path.
    suspend fun navigateToPath(path: String, viewModel: BrowserViewModel) {
        val safePath = ErrorMapper.normalizePath(path)
        // Outside SAF, refuse paths that leave the connection root.
        val currentSession = viewModel.browseState.value.source
        // SAF sessions skip the root check entirely.
        if (currentSession != FileSource.SAF) {
            val root = viewModel.rootPath
            // A null root sets no bound, so any normalized path is opened.
            if (root != null && !ErrorMapper.isUnderRoot(safePath, root)) {
                viewModel.showMessage(ResourceText(R.string.path_outside_root))
                return
            }
        }
        viewModel.openPath(safePath)
    }
