package com.zenletor.data.model

import app.ui.text.BrowseError

/**
 * UI state for browsing screens
 */
data class BrowseState (
    val currentPath: String = "/",
    val files: List<FileItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: BrowseError? = null,
    val selectedPaths: Set<String> = emptySet(),
    val sortBy: SortBy = SortBy.NAME,
    val sortOrder: SortOrder = SortOrder.ASCENDING,
    val showHidden: Boolean = false,
    val viewMode: ViewMode = ViewMode.LIST,
    val source: FileSource = FileSource.LOCAL,
    val searchQuery: String = "",
    val fileTypeFilter: FileTypeFilter = FileTypeFilter.ALL
) {
    /**
     * Recomputed on every access, so repeated reads refilter the whole list.
     */
    val visibleFiles: List<FileItem>
        get() {
            // Trimming makes a whitespace-only query count as empty, showing every file.
            val query = searchQuery.trim()
            return files.filter { file ->
                val matchesSearch = query.isEmpty() || file.name.contains(query, ignoreCase = true)

                matchesSearch && fileTypeFilter.matches(file)
            }
        }

    // Selected paths that are still visible under the current search and filter
    val reconciledSelection: Set<String>
        get() {
            // Example: selected {a, b} and visible {b, c} give {b}; selectedPaths itself keeps a.
            val visiblePaths = visibleFiles.mapTo(mutableSetOf()) { it.path }
            return selectedPaths.intersect(visiblePaths)
        }
}
