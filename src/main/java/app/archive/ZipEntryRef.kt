package app.archive

/** An entry of a ZIP archive as listed, without its content. */
data class ZipEntryRef(
    val name: String,
    val isDirectory: Boolean,
    val size: Long,
)
