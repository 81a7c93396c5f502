package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R

/** The home card that asks for help with the translation of the app into the device's language. */
@Composable
fun TranslationNotice(onDismiss: () -> Unit, onTranslate: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.translation_notice_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.translation_notice_text), style = MaterialTheme.typography.bodyMedium)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.translation_notice_dismiss)) }
                TranslationContributionButton(onTranslate)
            }
        }
    }
}

@Composable
fun TranslationContributionButton(onClick: () -> Unit) {
    TextButton(onClick = onClick, content = TranslateTextButtonContent)
}

/** The translation page of the device's language, and whether the app still lacks that language. */
class TranslationContribution(val languageUrl: String, val showNotice: Boolean)

/**
 * The translation notice for the device's language (its first locale): the notice is offered when
 * the language is not among the app's translated languages; its page URL is the dismissal key.
 */
@Composable
fun rememberTranslationContributionAction(): TranslationContribution {
    val configuration = LocalConfiguration.current
    val resources = LocalContext.current.resources
    return remember(configuration, resources) {
        val language = configuration.locales[0].language
        TranslationContribution(
            resources.getString(R.string.translation_page_url, language),
            language !in resources.getStringArray(R.array.translated_languages),
        )
    }
}
