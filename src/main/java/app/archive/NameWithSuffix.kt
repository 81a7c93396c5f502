package app.archive

/**
 * "name (n)" for folders; for files the number goes before the extension, so "photo.jpg" gives
 * "photo (1).jpg". A leading dot is not an extension (".profile" gives ".profile (1)").
 */
internal fun nameWithSuffix(name: String, number: Int, directory: Boolean): String {
    val dot = name.lastIndexOf('.')
    if (directory || dot <= 0) return "$name ($number)"
    return "${name.substring(0, dot)} ($number)${name.substring(dot)}"
}
