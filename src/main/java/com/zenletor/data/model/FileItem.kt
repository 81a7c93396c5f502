/*
 * Describes a listed entry and derives its kind from the name. extension feeds mimeType, which
 * checks the app's own table first, then Android's MimeTypeMap, and falls back to
 * application/octet-stream. The is* flags build on mimeType or on the extension, and
 * formatFileSize turns byte counts into short labels in steps of 1024.
 */
package com.zenletor.data.model

import android.webkit.MimeTypeMap
import java.util.Date
import java.util.Locale

/**
 * One entry of a listing, from any [FileSource]. The kind of file (image, video, archive, ...) is
 * derived from the name's extension.
 */
data class FileItem(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long = 0L,
    val lastModified: Date = Date(),
    val isHidden: Boolean = false,
    val permissions: String? = null,
    val owner: String? = null,
    val source: FileSource = FileSource.LOCAL,
) {
    /** Lower-case text after the last dot of the name; empty for folders and names without one. */
    val extension: String
        get() {
            // Folders have no extension, even when their name contains a dot.
            if (isDirectory) return ""
            val dot = name.lastIndexOf('.')
            // A leading dot (".bashrc") or a trailing dot ("file.") gives no extension;
            // "Photo.JPG" gives "jpg".
            return if (dot <= 0 || dot == name.length - 1) "" else name.substring(dot + 1).lowercase(Locale.ROOT)
        }

    /**
     * The app's table is checked before MimeTypeMap, so its entries win; extensions neither source
     * knows end at application/octet-stream.
     */
    val mimeType: String
        get() = when {
            isDirectory -> DIRECTORY_MIME_TYPE
            else -> KNOWN_MIME_TYPES[extension]
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: "application/octet-stream"
        }

    val isImage: Boolean get() = !isDirectory && mimeType.startsWith("image/")
    val isVideo: Boolean get() = !isDirectory && mimeType.startsWith("video/")
    val isAudio: Boolean get() = !isDirectory && mimeType.startsWith("audio/")
    /**
     * isApk and isPdf skip the isDirectory check, but a folder's extension is empty, so both are
     * false for folders.
     */
    val isApk: Boolean get() = extension == "apk"
    val isPdf: Boolean get() = extension == "pdf"
    /**
     * Some text formats have non-text MIME types (json maps to application/json), so the extension
     * set catches them.
     */
    val isText: Boolean get() = !isDirectory && (mimeType.startsWith("text/") || extension in TEXT_EXTENSIONS)
    /**
     * Matched on the lower-cased full name so multi-part suffixes such as .tar.gz count; such a
     * name also matches .gz.
     */
    val isArchive: Boolean get() = ARCHIVE_SUFFIXES.any { !isDirectory && name.lowercase(Locale.ROOT).endsWith(it) }

    /** Images the app can decode straight from storage (local paths and document URIs). */
    val usesLocalImageThumbnail: Boolean
        get() = isImage && (source == FileSource.LOCAL || source == FileSource.SAF)

    val formattedSize: String get() = formatFileSize(size)

    companion object {
        const val DIRECTORY_MIME_TYPE = "vnd.android.document/directory"

        private val KNOWN_MIME_TYPES = mapOf(
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
            "webp" to "image/webp", "bmp" to "image/bmp", "heic" to "image/heic", "heif" to "image/heif",
            "svg" to "image/svg+xml",
            "mp4" to "video/mp4", "mkv" to "video/x-matroska", "webm" to "video/webm", "avi" to "video/x-msvideo",
            "mov" to "video/quicktime", "3gp" to "video/3gpp", "m4v" to "video/mp4",
            "mp3" to "audio/mpeg", "m4a" to "audio/mp4", "aac" to "audio/aac", "ogg" to "audio/ogg",
            "opus" to "audio/opus", "flac" to "audio/flac", "wav" to "audio/x-wav", "amr" to "audio/amr",
            "mid" to "audio/midi",
            "pdf" to "application/pdf", "apk" to "application/vnd.android.package-archive",
            "zip" to "application/zip", "tar" to "application/x-tar", "gz" to "application/gzip",
            "tgz" to "application/gzip", "bz2" to "application/x-bzip2", "xz" to "application/x-xz",
            "zst" to "application/zstd", "7z" to "application/x-7z-compressed", "rar" to "application/vnd.rar",
            "txt" to "text/plain", "md" to "text/markdown", "csv" to "text/csv", "html" to "text/html",
            "htm" to "text/html", "xml" to "text/xml", "json" to "application/json",
            "doc" to "application/msword",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xls" to "application/vnd.ms-excel",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "ppt" to "application/vnd.ms-powerpoint",
            "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        )

        private val TEXT_EXTENSIONS = setOf(
            "json", "xml", "log", "conf", "cfg", "ini", "properties", "yaml", "yml", "sh", "kt", "java",
            "js", "css", "py", "c", "h", "cpp",
        )

        private val ARCHIVE_SUFFIXES = listOf(
            ".zip", ".tar", ".tar.gz", ".tgz", ".tar.bz2", ".tbz2", ".tar.xz", ".txz", ".tar.zst", ".gz",
            ".bz2", ".xz", ".zst", ".7z", ".rar",
        )

        private val UNITS = arrayOf("KB", "MB", "GB", "TB", "PB")

        /** "512 B", "1.5 KB", "3.2 GB": powers of 1024, one decimal above bytes. */
        fun formatFileSize(bytes: Long): String {
            // Below 1024 the exact byte count is shown, without decimals.
            if (bytes < 1024) return "$bytes B"
            var value = bytes / 1024.0
            var unit = 0
            // Divides while another unit is left: 1536 is 1.5 after the first division and stays
            // KB, and 3435973837 goes through KB and MB to 3.2 GB; sizes past PB stay in PB.
            while (value >= 1024 && unit < UNITS.size - 1) {
                value /= 1024
                unit++
            }
            // Uses the default locale, so the decimal separator may be a comma.
            return String.format(Locale.getDefault(), "%.1f %s", value, UNITS[unit])
        }
    }
}
