package app.archive

/** The request the compress-to-ZIP name dialog answers. */
typealias ArchiveRequest = app.ui.screens.ArchiveNameRequest
