/*
 * Defines the duplicate screen's state as a data class and gives it, and the settings view model,
 * alias names.
 */
package app.browse

import app.dedup.DuplicateScan
import app.dedup.DuplicateScanProgress
import app.ui.text.BrowseError
import app.dedup.DuplicateFile

/**
 * The defaults describe an idle state with no result, selection or message.
 */
data class DuplicateState(val scanning: Boolean = false, val removing: Boolean = false, val progress: DuplicateScanProgress = DuplicateScanProgress(0, null), val result: DuplicateScan? = null, val selected: Set<DuplicateFile> = emptySet(), val message: BrowseError? = null)

typealias DuplicatesUiState = DuplicateState

typealias DuplicateScanController = BrowseSettingsViewModel
