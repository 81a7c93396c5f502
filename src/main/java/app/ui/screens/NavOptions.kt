package app.ui.screens

import androidx.navigation.NavOptionsBuilder

/** A transition or option lambda of [NavLambdas], typed as the NavHost parameter it fills. */
@Suppress("UNCHECKED_CAST")
internal fun <T> NavTransitions(kind: Int): T = NavLambdas(kind) as T

/** NavLambdas(kind) as navigate() options. */
@Suppress("UNCHECKED_CAST")
internal fun NavOptionsAction(kind: Int): NavOptionsBuilder.() -> Unit = NavLambdas(kind) as NavOptionsBuilder.() -> Unit
