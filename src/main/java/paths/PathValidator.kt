package paths

import app.browse.ErrorMapper
import volumes.PathCheck

/** Checks a local path typed or handed in before the browser opens it. */
object PathValidator {
    fun validate(path: String): PathCheck {
        val trimmed = path.trim()
        // A blank path, a relative one or one with a NUL cannot name a folder; a URI (a SAF
        // tree's documents) is kept as it is.
        if (trimmed.isEmpty() || !(trimmed.startsWith("/") || trimmed.contains("://")) || trimmed.contains('\u0000')) {
            return PathCheck.Invalid(com.zenletor.R.string.invalid_local_path)
        }
        return PathCheck.Valid(ErrorMapper.normalizePath(trimmed))
    }
}
