/*
 * Lays out two text buttons in one row, aligned to the start and top, each forwarding its click to
 * the matching callback.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun ButtonRowContent(onPrimaryClick: () -> Unit, onSecondaryClick: () -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The primary button comes first, so it sits at the start of the row.
        TextButton(onClick = onPrimaryClick, content = ButtonStyle.publicKeyPrimaryButtonText)
        TextButton(onClick = onSecondaryClick, content = ButtonStyle.publicKeySecondaryButtonText)
    }
}
