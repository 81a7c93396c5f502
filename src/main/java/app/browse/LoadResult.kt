package app.browse

/** How one transferred item ended: written, or skipped after a conflict. */
enum class LoadResult { COMPLETED, SKIPPED }
