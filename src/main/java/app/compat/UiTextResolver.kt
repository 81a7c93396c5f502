/*
 * Turns UiText values into display strings. Resource and plural texts are looked up with their
 * arguments, and any argument that is itself a UiText is resolved first, recursively. Dynamic text
 * is returned as it is. asString does the same inside composition with the current context's
 * resources.
 */
package app.compat

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ui.text.DynamicText
import app.ui.text.PluralText
import app.ui.text.ResourceText
import app.ui.text.UiText

fun resolveUiText(text: UiText, resources: Resources): String {
    return when (text) {
        is ResourceText -> resources.getString(
            text.resId,
            *text.args.map { arg -> if (arg is UiText) resolveUiText(arg, resources) else arg }.toTypedArray(),
        )
        is PluralText -> resources.getQuantityString(
            text.resId,
            text.quantity,
            *text.args.map { arg -> if (arg is UiText) resolveUiText(arg, resources) else arg }.toTypedArray(),
        )
        is DynamicText -> text.value
    }
}

@Composable
fun UiText.asString(): String {
    val context = LocalContext.current
    return resolveUiText(this, context.resources)
}
