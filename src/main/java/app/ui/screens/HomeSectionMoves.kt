@file:JvmName("HomeSectionMoves")

package app.ui.screens

import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.moveHomeSectionAction
import com.zenletor.data.model.HomeSection
import kotlinx.coroutines.launch

/** Moves [section] of the home layout by [offset] places (-1 up, 1 down), in the view model's scope. */
fun moveHomeSection(viewModel: BrowserViewModel, section: HomeSection, offset: Int) {
    viewModel.viewModelScope.launch { moveHomeSectionAction(viewModel, section, offset) }
}
