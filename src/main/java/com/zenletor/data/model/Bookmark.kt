package com.zenletor.data.model

/**
 * Saved bookmark for quick access to a path
 */
data class Bookmark(
    val id: Long = 0L,
    val name: String,
    val path: String,
    val source: FileSource = FileSource.LOCAL,
    val connectionId: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val lastUsedAt: Long = 0L
)
