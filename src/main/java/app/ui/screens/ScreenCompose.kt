@file:JvmName("ScreenCompose")

package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

// Composables and colours the Java files of this package call. The library names take inline-class
// parameters (Color, Dp), so their JVM names are mangled and cannot be spelt in Java; these take
// a Color as its packed Long value instead.

/** material3 Icon with the tint as a packed Color value. */
@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier? = Modifier, tint: Long = LocalContentColor.current.value.toLong()) {
    Icon(imageVector, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
}

fun getOnPrimaryContainer(scheme: ColorScheme): Long = scheme.onPrimaryContainer.value.toLong()
fun getPrimaryContainer(scheme: ColorScheme): Long = scheme.primaryContainer.value.toLong()
fun getOnSecondaryContainer(scheme: ColorScheme): Long = scheme.onSecondaryContainer.value.toLong()
fun getOnSurfaceVariant(scheme: ColorScheme): Long = scheme.onSurfaceVariant.value.toLong()
fun getSurface(scheme: ColorScheme): Long = scheme.surface.value.toLong()
fun getError(scheme: ColorScheme): Long = scheme.error.value.toLong()

/** material3 TopAppBar with the expanded height in dp as a plain Float. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier? = Modifier,
    navigationIcon: (@Composable () -> Unit)? = {},
    actions: (@Composable RowScope.() -> Unit)? = {},
    expandedHeight: Float = TopAppBarDefaults.TopAppBarExpandedHeight.value,
    windowInsets: WindowInsets? = null,
    colors: TopAppBarColors? = null,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    TopAppBar(
        title = title,
        modifier = modifier ?: Modifier,
        navigationIcon = navigationIcon ?: {},
        actions = actions ?: {},
        expandedHeight = expandedHeight.dp,
        windowInsets = windowInsets ?: TopAppBarDefaults.windowInsets,
        colors = colors ?: TopAppBarDefaults.topAppBarColors(),
        scrollBehavior = scrollBehavior,
    )
}

/** material3 Text with every style parameter at its default. */
@Composable
fun Text(text: String) {
    androidx.compose.material3.Text(text)
}
