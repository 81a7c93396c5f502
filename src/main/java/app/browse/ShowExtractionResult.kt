package app.browse

import com.zenletor.R
import app.archive.ArchiveIo
import app.archive.ArchiveReport
import app.archive.TransferProgress
import app.browse.ErrorMapper.toUiError
import android.util.Log
import app.cache.pending.RemoteStorage
import app.ui.text.DynamicText
import app.ui.text.PluralText
import app.ui.text.ResourceText
import com.zenletor.data.archive.PartialExtractionException
import com.zenletor.data.model.FileItem
import kotlin.jvm.internal.Ref

// Extracts an archive and shows the outcome: a summary with the extracted
// root's name and counts, or a message for the failure.
suspend fun showExtractionResult(
    scope: RemoteStorage,
    item: FileItem,
    destParent: String,
    listener: Ref.ObjectRef<ArchiveReport?>,
    progress: (TransferProgress) -> Unit,
    viewModel: BrowserViewModel,
    suppressSummary: Boolean
) {
    // The callback keeps the latest report in listener, which is read back once extraction
    // returns, and on the operation, whose result offers it as details.
    val result = ArchiveIo.extract(scope, item, destParent, { report ->
        listener.element = report
        viewModel.operationController.report = report
    }, progress)
    
    val error = result.exceptionOrNull()
    if (error == null) {
        val rootFolderEntry = result.getOrThrow()
        if (suppressSummary) viewModel.clearSelection()
        viewModel.refreshListing()
        
        // Report the first entry that failed to extract.
        val report = listener.element
        val skippedEntry = report?.failures?.firstOrNull()
        
        if (skippedEntry != null) {
            viewModel.errorReporter.report(skippedEntry.error)
        }
        
        val folderName = rootFolderEntry.name
        // Without a report both counts are zero, so no count phrase is added.
        val written = report?.writtenCount ?: 0
        val skipped = report?.skippedCount ?: 0
        
        val fileCountText = if (written > 0) PluralText(R.plurals.extracted_files_count, written, listOf(written)) else null
        val skippedCountText = if (skipped > 0) PluralText(R.plurals.extracted_skipped_count, skipped, listOf(skipped)) else null
        
        val allSummaries = listOfNotNull(fileCountText, skippedCountText)
        
        // The template follows how many count phrases exist; for example, 3 written and 0 skipped
        // gives one phrase and the middle template.
        val summaryRes = when (allSummaries.size) {
            0 -> R.string.extracted_to
            1 -> R.string.extracted_to_with_count
            else -> R.string.extracted_to_with_counts
        }
        
        // The extracted folder name comes first, then the counts.
        viewModel.showMessage(ResourceText(summaryRes, listOf(DynamicText(folderName)) + allSummaries))
    } else {
        viewModel.errorReporter.report(error)
        
        // A partial extraction still wrote entries, so the listing is refreshed before the message
        // is shown.
        if (error is PartialExtractionException) {
            viewModel.refreshListing()
            // Some entries were written: describe the cause and name the extracted root.
            val mapped = (error.cause ?: error).toUiError()
            viewModel.showMessage(ResourceText(R.string.extraction_partial, listOf(mapped, DynamicText(error.extractedRoot.name))))
        } else {
            // Any other failure but a cancellation shows a generic failure text built from the
            // error, without refreshing the listing.
            viewModel.showMessage(ErrorMapper.failureText(R.string.extraction_failed, error))
        }
    }
}

/** Extraction failures go to the log; the user sees the message built from them. */
internal object ExtractionErrorReporter {
    fun report(error: Throwable) {
        Log.w("Extraction", error)
    }
}

internal val BrowserViewModel.errorReporter: ExtractionErrorReporter get() = ExtractionErrorReporter
