/*
 * Shows a single-line, full-width text field bound to textState; a non-null labelRes both marks
 * the field as an error and shows supporting text built from that resource id.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun RenameFieldContent(labelRes: Int?, textState: MutableState<String>) {
    // The change listener is remembered without keys, so one instance is created on first
    // composition and kept across recompositions.
    OutlinedTextField(
        value = textState.value,
        onValueChange = remember { TextChangeListener(textState, 12) },
        modifier = Modifier.fillMaxWidth(),
        label = ButtonStyle.renameFieldLabel,
        supportingText =
            labelRes?.let { id ->
                { LabelLambda(id, 4)() }
            },
        isError = labelRes != null,
        singleLine = true,
    )
}
