/*
 * Holds optional string resource ids for host, port and share-name field errors.
 */
package app.ui.components

import androidx.annotation.StringRes

data class ConnectionFormValidation(
    @param:StringRes val hostErrorRes: Int?,
    @param:StringRes val portErrorRes: Int?,
    @param:StringRes val shareNameErrorRes: Int? = null,
)
