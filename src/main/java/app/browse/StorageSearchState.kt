/*
 * Bundles a query, the submitted query and the category index result in one value.
 */
package app.browse

import app.index.CategoryIndexState

data class StorageSearchState(
    val query: String,
    val submittedQuery: String,
    val result: CategoryIndexState,
)
