@file:JvmName("AppTheme")

package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's theme: the light or the dark palette as the theme mode says (SYSTEM follows the
 * device), with the app's typography.
 */
@Composable
fun AppTheme(themeMode: ThemeMode = ThemeMode.SYSTEM, content: @Composable () -> Unit) {
    val dark = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        else -> isSystemInDarkTheme()
    }
    ThemedContent(themeMode, if (dark) colorScheme(DarkPalette.Instance, true) else colorScheme(LightPalette.Instance, false), content)
}

@Composable
fun ThemedContent(themeMode: ThemeMode, colorScheme: ColorScheme, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme, typography = AppTypography.typography, content = content)
}

/** Builds the Material 3 color scheme of a palette. */
fun colorScheme(palette: ColorPalette, dark: Boolean): ColorScheme {
    fun c(value: Long) = Color(value.toULong())
    // the base supplies the colors a palette does not name; surfaceTint follows primary as in the builders
    val base = if (dark) darkColorScheme() else lightColorScheme()
    return with(palette) {
        base.copy(
            primary = c(primary), onPrimary = c(onPrimary), primaryContainer = c(primaryContainer),
            onPrimaryContainer = c(onPrimaryContainer), inversePrimary = c(inversePrimary),
            secondary = c(secondary), onSecondary = c(onSecondary), secondaryContainer = c(secondaryContainer),
            onSecondaryContainer = c(onSecondaryContainer), tertiary = c(tertiary), onTertiary = c(onTertiary),
            tertiaryContainer = c(tertiaryContainer), onTertiaryContainer = c(onTertiaryContainer),
            background = c(background), onBackground = c(onBackground), surface = c(surface),
            onSurface = c(onSurface), surfaceVariant = c(surfaceVariant), onSurfaceVariant = c(onSurfaceVariant),
            inverseSurface = c(inverseSurface), inverseOnSurface = c(inverseOnSurface), error = c(error),
            onError = c(onError), errorContainer = c(errorContainer), onErrorContainer = c(onErrorContainer),
            outline = c(outline), outlineVariant = c(outlineVariant), scrim = c(scrim),
            surfaceTint = c(primary),
        )
    }
}
