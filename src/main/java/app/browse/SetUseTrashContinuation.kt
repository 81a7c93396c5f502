/*
 * Saves the use-trash flag through the browser view model's preferences.
 */
package app.browse

suspend fun BrowserViewModel.setUseTrash(useTrash: Boolean) {
    preferences.setUseTrash(useTrash)
}
