/*
 * Adds a fixed 16 dp vertical gap, exposed as a composable on an object.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SpacerItem {
    @JvmStatic
    @Composable
    fun Content() {
        Spacer(Modifier.height(16.dp))
    }
}
