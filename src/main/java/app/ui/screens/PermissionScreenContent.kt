/*
 * Draws a full-screen permission prompt with a folder icon, a title, an explanation and two
 * buttons. The grant button and the skip text button only invoke the callbacks given to the
 * constructor, so the caller decides what granting or skipping does.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenletor.R

class PermissionScreenContent(
    private val onGrantClick: () -> Unit,
    private val onSkipClick: () -> Unit
) {
    @Composable
    fun Content() {
        // The column fills the screen and centres its children both ways, and 32dp of padding
        // keeps the text away from the edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The icon is decorative, so it has no content description, and the title below
            // carries the meaning.
            Icon(
                imageVector = Icons.Filled.FolderOpen,
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            // The spacers set the vertical spacing: 24dp after the icon, 12dp between the texts,
            // 32dp before the buttons and 8dp between them.
            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.permission_title),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.permission_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(32.dp))
            // The filled Button marks granting as the primary action, while skipping uses a
            // lighter TextButton below it.
            Button(onClick = onGrantClick) { Text(stringResource(R.string.permission_grant)) }
            Spacer(Modifier.height(8.dp))
            TextButton(onClick = onSkipClick) { Text(stringResource(R.string.permission_skip)) }
        }
    }
}
