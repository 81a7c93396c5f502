/*
 * Wraps the TextStyle and Typography constructors in functions with fixed parameter lists. The
 * file's JvmName and the shared textStyle JvmName let callers see one class with an overloaded
 * textStyle.
 */
@file:JvmName("TypographyBuilders")

package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

// Java (AppTypography) cannot call the default-argument constructors of TextStyle and Typography;
// these take the values it sets and leave the rest at their defaults.

@JvmName("textStyle")
fun textStyle(fontSize: TextUnit, fontWeight: FontWeight, fontFamily: FontFamily, letterSpacing: TextUnit, lineHeight: TextUnit): TextStyle =
    TextStyle(fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing, lineHeight = lineHeight)

/**
 * This overload omits letterSpacing, so TextStyle's default applies. Both overloads share the
 * JvmName and differ only in parameter count.
 */
@JvmName("textStyle")
fun textStyle(fontSize: TextUnit, fontWeight: FontWeight, fontFamily: FontFamily, lineHeight: TextUnit): TextStyle =
    TextStyle(fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, lineHeight = lineHeight)

/**
 * Only these nine roles are set; every other Typography role keeps its Material 3 default.
 */
fun typography(
    displayLarge: TextStyle, headlineLarge: TextStyle, headlineMedium: TextStyle, titleLarge: TextStyle, titleMedium: TextStyle,
    bodyLarge: TextStyle, bodyMedium: TextStyle, labelLarge: TextStyle, labelSmall: TextStyle,
): Typography = Typography(
    displayLarge = displayLarge, headlineLarge = headlineLarge, headlineMedium = headlineMedium, titleLarge = titleLarge,
    titleMedium = titleMedium, bodyLarge = bodyLarge, bodyMedium = bodyMedium, labelLarge = labelLarge, labelSmall = labelSmall,
)
