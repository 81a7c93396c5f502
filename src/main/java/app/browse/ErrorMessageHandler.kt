package app.browse

import app.ui.text.ResourceText
import java.util.concurrent.CancellationException

/**
 * Shared end-of-job error reporting: a cancellation shows [cancelledMessageRes]; any other failure
 * is mapped to a message based on [errorType].
 */
internal class ErrorMessageHandler(
    private val viewModel: BrowserViewModel,
    private val cancelledMessageRes: Int,
    private val errorType: Int,
) : Function1<Throwable, Unit> {
    /**
     * On the JVM, coroutine cancellation throws this CancellationException type, so a cancelled
     * job shows the cancelled text and not a mapped error.
     */
    override fun invoke(t: Throwable) {
        val message =
            if (t is CancellationException) ResourceText(cancelledMessageRes)
            else ErrorMapper.buildError(errorType, t)
        viewModel.showMessage(message)
    }
}
