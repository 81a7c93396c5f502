/*
 * Supplies a lazy-list item that only adds 4 dp of vertical space between neighbouring items.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val SpacerItem2: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(4.dp))
}
