package app.browse

import app.audio.FileSourceKind
import app.cache.pending.LoadOptions
import com.zenletor.R
import app.ui.text.ResourceText
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets [file] as ringtone or alarm sound, showing [name] as the running operation and a message
 * once it is done.
 */
internal suspend fun BrowserViewModel.assignRingtone(
    name: ResourceText,
    file: FileItem,
    kind: FileSourceKind,
) {
    // A single file, so the total is 1.
    operationController.report(OperationDetails(name, total = 1, currentName = file.name))
    val commitTracker = CommitTracker()
    val writer = RingtoneWriter(context)
    val commit = operationController::beginCommit
    val onProgress: (LoadOptions) -> Unit = {
        reportRingtoneProgress(commitTracker, name, file, it)
    }
    withContext(Dispatchers.IO) {
        writer.assign(file, kind, commit, onProgress)
    }
    // This is reached only if assign returned without throwing. The operation is then marked 1 of
    // 1.
    operationController.report(OperationDetails(name, 1, 1))
    // Any kind other than RINGTONE gets the alarm message.
    val successRes = if (kind == FileSourceKind.RINGTONE) {
        R.string.ringtone_set_ringtone
    } else {
        R.string.ringtone_set_alarm
    }
    showMessage(ResourceText(successRes))
}

/** Shows the bytes written of [file] as often as [throttle] allows. */
private fun BrowserViewModel.reportRingtoneProgress(
    throttle: CommitTracker,
    name: ResourceText,
    file: FileItem,
    progress: LoadOptions,
) {
    if (throttle.shouldReport(progress, false)) {
        operationController.report(
            OperationDetails(name, 0, 1, file.name, progress.bytesCopied, progress.totalBytes, progress.bytesPerSecond),
        )
    }
}
