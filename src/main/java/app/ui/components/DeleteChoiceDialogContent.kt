/*
 * Draws the two buttons of a delete dialog in a row. Cancel uses the platform's cancel string and
 * calls onCancel. Confirm shows the model's trashLabel, resolved through asString, and calls
 * onConfirm.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.compat.asString

internal class DeleteChoiceDialogContent(
    val onCancel: () -> Unit,
    val onConfirm: () -> Unit,
    val model: DeleteChoiceDialogModel,
) {
    @Composable
    operator fun invoke() {
        Row {
            TextButton(onClick = onCancel) {
                Text(stringResource(android.R.string.cancel))
            }
            TextButton(onClick = onConfirm) {
                Text(model.trashLabel.asString())
            }
        }
    }
}
