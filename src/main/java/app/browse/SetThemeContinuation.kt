/*
 * Stores the chosen theme mode through the browser's preferences.
 */
package app.browse

import app.theme.ThemeMode

suspend fun BrowserViewModel.setTheme(theme: ThemeMode) {
    preferences.setTheme(theme)
}
