package app.ui.screens

import androidx.compose.runtime.Composable

/** The prompt shown before the navigation host until the user grants access or skips. */
@Composable
fun PermissionScreen(onGrant: () -> Unit, onSkip: () -> Unit) {
    PermissionScreenContent(onGrant, onSkip).Content()
}
