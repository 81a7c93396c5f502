/*
 * Stores whether the given home section is shown, per visible.
 */
package app.browse

import com.zenletor.data.model.HomeSection

internal suspend fun BrowserViewModel.saveHomeSectionVisible(section: HomeSection, visible: Boolean) {
    preferences.setHomeSectionVisible(section, visible)
}
