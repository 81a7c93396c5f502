/*
 * Lets code in this package name app.archive.ArchiveProvider as ArchiveFormat.
 */
package archive

typealias ArchiveFormat = app.archive.ArchiveProvider
