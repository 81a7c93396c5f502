/*
 * Renders a full-width, single-line outlined text field bound to a shared string state. When an
 * index is given, it shows that index's label as supporting text and flags the field as an error.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class CreateItemTextField(
    private val index: Int?,
    private val textState: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        var text = textState.value
        var label = if (index == null) {
            null
        } else {
            LabelLambda(index, 3)
        }
        val modifier = Modifier.fillMaxWidth()
        // remember keeps one change listener instance across recompositions instead of building a
        // new one on each pass.
        OutlinedTextField(value = text, label = ButtonStyle.textFieldLabel, supportingText = label, modifier = modifier, isError = index != null, singleLine = true, onValueChange = remember { TextChangeListener(textState, 11) })
    }
}
