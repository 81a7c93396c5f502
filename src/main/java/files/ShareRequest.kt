package files

import com.zenletor.data.model.FileSource

enum class ShareMode { SINGLE, MULTIPLE }

/** How a selection is shared: one stream or several, under one MIME type (or a type group). */
data class ShareRequest(val mode: ShareMode, val mimeType: String) {
    companion object {
        /** Sources whose files another app can be handed as a content URI. */
        val shareableSources = setOf(FileSource.LOCAL, FileSource.SAF, FileSource.WEBDAV)
    }
}
