/*
 * Closes the browser view model's session for the given path.
 */
package app.browse

suspend fun BrowserViewModel.indexPath(path: String) {
    closeSession(path)
}
