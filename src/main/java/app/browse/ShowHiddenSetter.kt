/*
 * Saves the given show-hidden flag to the view model's preferences when run.
 */
package app.browse

class ShowHiddenSetter(val settings: BrowserViewModel, val showHidden: Boolean) {
    suspend fun run() {
        settings.preferences.setShowHidden(showHidden)
    }
}
