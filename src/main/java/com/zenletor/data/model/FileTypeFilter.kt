/*
 * Maps each browser type chip to a test on FileItem's derived flags; matches holds the only logic.
 */
package com.zenletor.data.model

import androidx.annotation.StringRes
import com.zenletor.R

/** The type chips of the browser; every filter but [ALL] keeps files of one kind only. */
enum class FileTypeFilter(@StringRes val labelRes: Int) {
    ALL(R.string.filter_all),
    IMAGES(R.string.filter_images),
    VIDEOS(R.string.filter_videos),
    AUDIO(R.string.filter_audio),
    DOCUMENTS(R.string.filter_documents),
    ARCHIVES(R.string.filter_archives),
    APKS(R.string.filter_apks);

    fun matches(item: FileItem): Boolean = when (this) {
        ALL -> true
        IMAGES -> item.isImage
        VIDEOS -> item.isVideo
        AUDIO -> item.isAudio
        // Documents are PDFs, text files, or files whose MIME type contains an office or rtf
        // marker; a .docx matches through "officedocument".
        DOCUMENTS -> !item.isDirectory && (item.isPdf || item.isText || DOCUMENT_MIME_PARTS.any { it in item.mimeType })
        ARCHIVES -> item.isArchive
        APKS -> item.isApk
    }

    private companion object {
        /**
         * These are substrings rather than full types, so one entry covers a whole family of MIME
         * types.
         */
        val DOCUMENT_MIME_PARTS = listOf("msword", "officedocument", "ms-excel", "ms-powerpoint", "opendocument", "rtf")
    }
}
