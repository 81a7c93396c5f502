/*
 * Emits the "network connections" section header as a lazy-list item content lambda, which
 * receives a LazyItemScope, the Composer and change flags. The title comes from a string resource
 * and is styled titleSmall in onSurfaceVariant, with 8dp of top padding.
 */
package app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R

/**
 * As a singleton, the same lambda instance is shared by every caller. It reads no captured state,
 * only resources and the theme.
 */
object SectionHeaderItem : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as LazyItemScope
        val composer = p2 as Composer
        val flags = (p3 as Number).toInt()
        // With flags 16 and a skipping composer, the body is skipped and the previously emitted
        // text is kept. Any other masked value, such as 0 or 17, redraws the header.
        if ((flags and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1975394202, flags, -1, "com.zenletor.ui.screens.ComposableSingletons\$HomeScreenKt.lambda-8.<anonymous> (HomeScreen.kt:255)")
            }
            val title = stringResource(R.string.network_connections)
            val titleSmall = MaterialTheme.typography.titleSmall
            val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
            Text(
                text = title,
                modifier = Modifier.padding(top = 8.dp),
                color = onSurfaceVariant,
                style = titleSmall
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
