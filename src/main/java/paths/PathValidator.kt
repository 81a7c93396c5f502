package paths

import app.browse.ErrorMapper
import volumes.PathCheck

/** Checks a local path typed or handed in before the browser opens it. */
object PathValidator {
    fun validate(path: String): PathCheck {
        val trimmed = path.trim()
        // A blank path, a relative one or one with a NUL cannot name a local folder.
        if (trimmed.isEmpty() || !trimmed.startsWith("/") || trimmed.contains('\u0000')) {
            return PathCheck.Invalid(com.zenletor.R.string.invalid_local_path)
        }
        return PathCheck.Valid(ErrorMapper.normalizePath(trimmed))
    }
}
