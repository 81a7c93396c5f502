/*
 * Shows an informational line about the SSH public key, a 12 dp gap, then the key text itself.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R

@Composable
fun PublicKeyContent(publicKey: String) {
    Column {
        Text(stringResource(R.string.text_ssh_public_key_info))
        Spacer(modifier = Modifier.height(12.dp))
        // The selection container lets the user select and copy the key text drawn inside it.
        SelectionContainer {
            PublicKeyText(publicKey, 0)()
        }
    }
}
