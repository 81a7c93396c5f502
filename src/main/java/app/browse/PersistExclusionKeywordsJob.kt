/*
 * Saves the duplicate-exclusion keyword set through the controller's preferences. An IOException
 * from the save is caught and shown as a could-not-save message instead of propagating.
 */
package app.browse

import app.ui.text.ResourceText
import com.zenletor.R
import kotlinx.coroutines.flow.update
import java.io.IOException

internal class PersistExclusionKeywordsJob(
    private val viewModel: DuplicateScanController,
    private val keywords: Set<String>,
) {
    suspend fun run() {
            try {
                viewModel.preferences.setDuplicateExclusionKeywords(keywords)
            } catch (error: IOException) {
                viewModel.state.update { current -> current.copy(message = ResourceText(R.string.could_not_save_exclusions)) }
            }
    }
}
