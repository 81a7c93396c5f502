/*
 * Runs one suspending reload of the trash through the view model.
 */
package app.browse

class RefreshJob(
    private val viewModel: BrowserViewModel
) {
    suspend fun run() {
        viewModel.loadTrash()
    }
}
