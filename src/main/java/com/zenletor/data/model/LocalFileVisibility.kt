package com.zenletor.data.model

/** Hiding a local file means giving its name a leading dot; unhiding removes the leading dots. */
object LocalFileVisibility {
    /** The name to rename [item] to, or null when its visibility cannot be toggled. */
    fun targetName(item: FileItem): String? {
        if (item.source != FileSource.LOCAL) return null
        val name = item.name
        if (name.isEmpty() || name == "." || name == "..") return null
        if (!name.startsWith('.')) return ".$name"
        return name.trimStart('.').takeIf { it.isNotEmpty() }
    }
}
