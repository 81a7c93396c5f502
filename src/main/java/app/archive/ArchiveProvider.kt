package app.archive

import java.util.Locale

/**
 * Archive formats, picked by file name. ZIP is read with random access; the tar family is read as
 * one stream.
 */
enum class ArchiveProvider(private vararg val suffixes: String) {
    ZIP(".zip"),
    TAR(".tar"),
    TAR_ZSTD(".tar.zst", ".tzst"),
    ;

    companion object {
        fun getType(fileName: String): ArchiveProvider? {
            val name = fileName.lowercase(Locale.ROOT)
            return entries.firstOrNull { format -> format.suffixes.any { name.endsWith(it) } }
        }

        fun fromFileName(fileName: String): ArchiveProvider? = getType(fileName)

        /** The name without its archive suffix, e.g. "photos" for "photos.tar.zst". */
        fun baseName(fileName: String): String {
            val name = fileName.lowercase(Locale.ROOT)
            val suffix = entries.flatMap { it.suffixes.asList() }.filter { name.endsWith(it) }.maxByOrNull { it.length }
            return fileName.dropLast(suffix?.length ?: 0).ifEmpty { fileName }
        }
    }
}
