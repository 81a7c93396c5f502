package app.ui.text

/**
 * A text to show the user: a string resource with arguments ([ResourceText]), a plural
 * ([PluralText]) or a plain string ([DynamicText]). Arguments may be texts themselves.
 */
sealed interface BrowseError

/** The same type under the name the view models and helpers use. */
typealias UiText = BrowseError
