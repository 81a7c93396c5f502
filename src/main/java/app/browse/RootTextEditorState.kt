package app.browse

import app.cache.pending.FileInfo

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
