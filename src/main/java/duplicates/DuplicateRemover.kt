package duplicates

/** The duplicate remover is the hasher: it re-checks a group before one of its files goes. */
typealias DuplicateRemover = app.dedup.FileHasher
