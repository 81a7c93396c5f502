/*
 * Shows a full-width, single-line outlined text field bound to a name state owned by the caller.
 * When an error resource id is given, its text appears as supporting text and the field is marked
 * as an error. Each edit is written back through a remembered TextChangeListener of kind 0, which
 * stores the text as a String.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
internal fun ArchiveNameDialogContent(
    placeholderRes: Int?,
    nameState: MutableState<String>,
) {
    val name = nameState.value
    // A null placeholderRes leaves supportingText null, so no supporting slot is drawn and isError
    // is false.
    val errorLabel = placeholderRes?.let { placeholderId ->
        @Composable { Text(stringResource(placeholderId)) }
    }
    val isError = placeholderRes != null

    OutlinedTextField(
        value = name,
        onValueChange = remember(nameState) {
            // This is remembered per nameState, so recompositions reuse one listener instance
            // until a different state object is passed in.
            @Suppress("UNCHECKED_CAST")
            TextChangeListener(nameState as MutableState<Any?>, 0)
        },
        modifier = Modifier.fillMaxWidth(),
        label = ArchiveNameContent.nameLabel,
        supportingText = errorLabel,
        isError = isError,
        singleLine = true,
    )
}
