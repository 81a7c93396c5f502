package app.browse

import android.content.res.Resources
import app.cache.pending.FileInfo
import app.compat.resolveUiText

/**
 * A new state is busy, with empty text, no document and no error.
 */
data class RootTextEditorState(
    val path: String,
    val document: FileInfo? = null,
    val text: String = "",
    val busy: Boolean = true,
    val error: String? = null
)

/** The editor once [loaded] came back: the document and its text, or why it could not be read. */
internal fun RootTextEditorState.opened(loaded: Result<FileInfo>, resources: Resources): RootTextEditorState =
    loaded.fold(
        { document -> copy(document = document, text = document.text, busy = false, error = null) },
        { error -> copy(busy = false, error = resolveUiText(with(ErrorMapper) { error.toUiError() }, resources)) },
    )
