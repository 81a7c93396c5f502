package app.archive

/** What the small-entry cache writes through: the extraction's own state. */
internal typealias EntryWriter = ArchiveExtractor
