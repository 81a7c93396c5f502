package app.compat

/**
 * Single-quotes [value] for a POSIX shell: each embedded ' becomes '\'' (close, escaped quote,
 * reopen), so it's becomes 'it'\''s'. NUL cannot be carried in a shell argument, so such a value
 * is refused rather than quoted.
 */
fun shellQuote(value: String): String {
    require(!value.contains('\u0000')) { "A path cannot contain NUL" }
    return "'${value.replace("'", "'\\''")}'"
}
