/*
 * Adds a fixed 4 dp vertical gap as a lazy list item; it can be called only inside a
 * LazyItemScope.
 */
package app.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private object SpacerItemContent {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(4.dp))
    }
}
