package app.browse

// Disconnects every open storage; the default storage too when none are registered.
suspend fun clearAllSources(viewModel: BrowserViewModel) {
        viewModel.storages.values.forEach { it.disconnect() }
        // This fallback only runs when the loop above disconnected nothing.
        if (viewModel.storages.isEmpty()) {
            viewModel.defaultStorage.disconnect()
        }
    }
