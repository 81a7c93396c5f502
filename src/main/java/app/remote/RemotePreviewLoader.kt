package app.remote

/**
 * Loads image previews of a remote session over its own small pool of connections; the pool is
 * app.thumbnail.ThumbnailCache, opened with the session's connection factory.
 */
typealias RemotePreviewLoader = app.thumbnail.ThumbnailCache
