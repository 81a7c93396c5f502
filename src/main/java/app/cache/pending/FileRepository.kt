package app.cache.pending

import java.io.Closeable

/**
 * The storage that reaches local paths through a shell (root or Shizuku) instead of java.io.File.
 * Its shell work is written with the shell sessions (root and Shizuku sessions).
 */
abstract class FileRepository : RemoteStorage, Closeable
