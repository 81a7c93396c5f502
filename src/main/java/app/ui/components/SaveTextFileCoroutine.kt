/*
 * Writes text plus a line break to a content URI on the IO dispatcher, opening it in "w" mode. It
 * then reports the outcome by setting errorTextState: a saved notice on success, or a save-failed
 * message. That message embeds the exception's message, or an unknown-error text when the message
 * is null. Because it is a suspend function, the state is set after leaving the IO context.
 */
package app.ui.components

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zenletor.R
import app.ui.text.DynamicText
import app.ui.text.ResourceText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SaveTextFileCoroutine(
    context: Context,
    uri: Uri,
    text: String,
    errorTextState: MutableState<Any?>,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            // A null stream becomes an exception with a localized message, so it reaches the same
            // failure branch as write errors.
            val outputStream = context.contentResolver.openOutputStream(uri, "w")
                ?: throw IllegalStateException(context.getString(R.string.error_cannot_write_file))
            outputStream.writer().buffered().use { writer ->
                writer.write(text)
                // The written file therefore always ends with a line separator after the text.
                writer.newLine()
            }
        }
    }.fold(
        onSuccess = {
            errorTextState.value = ResourceText(R.string.preview_saved)
        },
        onFailure = { error ->
            errorTextState.value = ResourceText(
                R.string.error_save_failed,
                listOf(
                    error.message?.let { message ->
                        DynamicText(message)
                    } ?: ResourceText(R.string.error_unknown),
                ),
            )
        },
    )
}
