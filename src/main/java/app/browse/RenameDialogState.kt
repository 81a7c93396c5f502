package app.browse

import com.zenletor.data.model.FileItem

/** The rename dialog of a remote item: opened at once, [details] read from the server later. */
data class RenameDialogState(
    val path: String,
    val details: Result<FileItem>? = null,
)
