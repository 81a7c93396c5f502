/*
 * Resumes the browser view model's session for the given path.
 */
package app.browse

suspend fun BrowserViewModel.setPath(path: String) {
    resumeSession(path)
}
