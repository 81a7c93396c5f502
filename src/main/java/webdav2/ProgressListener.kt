package webdav2

import app.cache.pending.LoadOptions

/** Progress of a streamed upload, the same callback the storages' copies report to. */
typealias ProgressListener = (LoadOptions) -> Unit
