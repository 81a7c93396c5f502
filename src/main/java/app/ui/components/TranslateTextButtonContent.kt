package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zenletor.R

/** Leading-icon label for the translate text button. */
val TranslateTextButtonContent: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Filled.Translate, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = stringResource(R.string.cd_translate),
        modifier = Modifier.weight(1f, fill = false),
    )
}
