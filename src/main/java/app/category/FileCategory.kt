package app.category

/** The category named in the route "category/{category}". */
typealias FileCategory = app.index.BrowseParams
