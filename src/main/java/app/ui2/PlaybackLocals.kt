/*
 * Composition local holding an optional string; its default, from nullSupplierA, is null.
 */
package app.ui2

import androidx.compose.runtime.compositionLocalOf

object PlaybackLocals {

    val playbackLocal = compositionLocalOf<String?> {
        nullSupplierA()
    }
}
