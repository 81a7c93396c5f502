/*
 * Builds a lazy-list item that shows a full-width, clickable card in the secondary container
 * colour, filled with HomeScreenLambdas.cardContent.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Returns a new item lambda on each call; onClick is captured and forwarded unchanged when the
 * card is tapped.
 */
fun ClickableCardItem(onClick: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    // The click handler is only recreated when onClick changes
    val onCardClick = remember(onClick) { { onClick() } }
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onCardClick),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer
        ),
        content = HomeScreenLambdas.cardContent
    )
}
