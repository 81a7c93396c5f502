/*
 * Renders one of two bar bodies, chosen by variant when the composable lambda is invoked. Variant
 * 0 draws a bottom app bar tinted with the theme's secondary container color and hands the four
 * captures to BottomAppBarContent. Any other variant draws the menu from
 * CompatHelpers.fileSortMenu for a CategorySort, followed by an icon button. The type each capture
 * must have depends on the variant, so a mismatched capture fails with a ClassCastException at its
 * cast.
 */
package app.ui.screens

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import app.browse.BrowseViewModel
import app.browse.RunningTransfer
import app.compat.CompatHelpers
import com.zenletor.data.model.CategorySort

/**
 * Composable lambda bodies: the browser screen's bottom app bar (variant 0)
 * and the category screen's top app bar actions (other variants).
 */
class CategoryBarLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val variant: Int,
) : (Any, Composer, Int) -> Unit {

    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(2043091674, changed, -1,
                            "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:894)")
                }
                val containerColor = MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`)
                        .getSecondaryContainer_0d7_KjU()
                // Captures are cast where they are used: for variant 0 the first must be a
                // BrowseViewModel, the third and fourth State objects, and the second a
                // RunningTransfer or null.
                val viewModel = firstCapture as BrowseViewModel
                val firstState = thirdCapture as State<*>
                val secondState = fourthCapture as State<*>
                val transfer = secondCapture as RunningTransfer?
                AppBarKt.BottomAppBar_1oL4kX8(null, containerColor, 0L, 0.0f, null, null,
                        ComposableLambdaKt.rememberComposableLambda(599497938, true,
                        BottomAppBarContent(firstState, secondState, viewModel, transfer), composer, 54),
                        composer, 1572864, 61)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            else -> {
                // The body is skipped when the change flags match this mask and the composer
                // allows skipping, so the menu and button are redrawn only when inputs change;
                // variant 0 has no such check and composes whenever it is invoked.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-121656801, changed, -1,
                                "com.zenletor.ui.screens.CategoryContent.<anonymous>.<anonymous> (CategoryScreen.kt:136)")
                    }
                    val sort = firstCapture as CategorySort
                    // The sort's by and order fields are passed separately, and the second and
                    // third captures are the menu's two callbacks.
                    CompatHelpers.fileSortMenu(sort.by, sort.order, secondCapture as (Any?) -> Any?,
                            thirdCapture as (Any?) -> Any?, composer, 0)
                    val icon: ComposableLambda = CategoryComposables.actionIcon
                    IconButtonKt.IconButton(fourthCapture as () -> Any?, null, false, null, null, icon, composer,
                            196608, 30)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
        }
    }
}
