package app.browse

import com.zenletor.data.model.HomeSection

/** Moves a home section to the given index. */
    suspend fun moveHomeSectionAction(viewModel: BrowserViewModel, section: HomeSection, targetIndex: Int) {
        // The reorder is left to preferences, with targetIndex passed as given.
        viewModel.preferences.moveHomeSection(section, targetIndex)
    }
