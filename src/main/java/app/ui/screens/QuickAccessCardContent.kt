package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Content of a quick-access card: an icon above a label, centred across the card's width. Both
 * values are fixed per instance, so a different icon or label needs a new instance.
 */
class QuickAccessCardContent(
    val icon: ImageVector,
    val label: String
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeParam: Any?, composerParam: Any?, flagsParam: Any?): Any? {
        val scope = scopeParam as ColumnScope
        val composer = composerParam as Composer
        val flags = (flagsParam as Number).toInt()

        // The body is skipped only when the flags equal 0x10 under mask 0x11 and the composer
        // allows skipping.
        if ((flags and 0x11) != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1572506160, flags, -1, "com.zenletor.ui.screens.QuickAccessCard.<anonymous> (HomeScreen.kt:624)")
            }

            Column(
                modifier = Modifier.padding(12.dp).fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = label,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                com.jcraft.jsch.i_2.n(4, Modifier, composer, 6)
                // Limited to one line with an ellipsis, so a long label never adds lines to the
                // card.
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Inputs are unchanged, so the previously emitted content is kept without running the
            // body.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
