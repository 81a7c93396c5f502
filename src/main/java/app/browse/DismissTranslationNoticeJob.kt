/*
 * Marks the notice under noticeKey as dismissed in the view model's preferences.
 */
package app.browse

class DismissTranslationNoticeJob internal constructor(
    private val viewModel: BrowserViewModel,
    private val noticeKey: String
) {
    suspend fun run() {
        viewModel.preferences.dismissTranslationNotice(noticeKey)
    }
}
