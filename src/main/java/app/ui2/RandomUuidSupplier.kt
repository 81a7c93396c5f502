/*
 * Function values: one returns a new random UUID string, and two always return null.
 */
package app.ui2

import java.util.UUID

val uuidSupplier = fun(): String = UUID.randomUUID().toString()

val nullSupplierA = fun(): String? = null

val nullSupplierB = fun(): String? = null
