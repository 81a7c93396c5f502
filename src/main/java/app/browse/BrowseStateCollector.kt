package app.browse

import kotlinx.coroutines.flow.update

/**
 * Preference collectors that keep the browse state in step with their preference.
 */
internal suspend fun BrowserViewModel.observeShowHidden() {
    // changed must be computed before the update, because afterwards both values are always equal.
    preferences.showHidden.collect { value ->
        val changed = browseStateFlow.value.showHidden != value
        browseStateFlow.update { it.copy(showHidden = value) }
        // A changed hidden-files setting needs a reload of the listing.
        if (changed)
            refresh()
    }
}

internal suspend fun BrowserViewModel.observeSortBy() {
    preferences.sortBy.collect { value ->
        browseStateFlow.update { it.copy(sortBy = value) }
        // The state is updated before sorting. An empty listing skips the sort.
        if (browseStateFlow.value.files.isNotEmpty()) sortFiles()
    }
}

internal suspend fun BrowserViewModel.observeSortOrder() {
    preferences.sortOrder.collect { value ->
        browseStateFlow.update { it.copy(sortOrder = value) }
        if (browseStateFlow.value.files.isNotEmpty()) sortFiles()
    }
}

internal suspend fun BrowserViewModel.observeViewMode() {
    preferences.viewMode.collect { value ->
        browseStateFlow.update { it.copy(viewMode = value) }
    }
}
