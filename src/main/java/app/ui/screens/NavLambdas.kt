package app.ui.screens

import com.zenletor.R
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.ui.text.PluralText
import com.zenletor.data.model.FileItem

/** Lambdas for navigation transitions, navigation options and small value mappings. */
internal class NavLambdas(
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * kind picks the behaviour, and each caller casts an instance to the function type its kind
     * expects. A call with an argument of another type throws ClassCastException at the cast
     * inside that branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?): Any? = when (kind) {
        // 0, 1, 3, 4: slide offset of an eighth of the full slide
        0 -> (o1 as Int) / 8
        1 -> (o1 as Int) / 8
        // 2: navigate options that pop up to destination 0 and keep a single top entry
        2 -> {
            val h = o1 as NavOptionsBuilder
            // NavLambdas(5) is an empty popUpTo block, the same as the default. So kinds 2 and 10
            // set the same options.
            h.popUpTo(0, NavLambdas(5) as (PopUpToBuilder.() -> Unit))
            // If the target is already on top, it is reused rather than stacked again.
            h.launchSingleTop = true
            Unit
        }
        // Kinds 3 and 4 feed transitions 6 and 7, while 0 and 1 feed 8 and 9. All four compute the
        // same eighth.
        3 -> (o1 as Int) / 8
        4 -> (o1 as Int) / 8
        // 5: empty popUpTo options
        5 -> Unit
        // 6: enter transition, sliding towards the end when heading home
        6 -> {
            (o1 as AnimatedContentTransitionScope<NavBackStackEntry>).let { s ->
                s.slideIntoContainer(
                    if (s.targetState.destination.route == "home")
                        AnimatedContentTransitionScope.SlideDirection.End
                    else AnimatedContentTransitionScope.SlideDirection.Start,
                    tween(300, easing = FastOutSlowInEasing),
                    NavLambdas(3) as ((Int) -> Int),
                ) + fadeIn(tween(220))
            }
        }
        // 7: exit transition, sliding towards the end when heading home
        7 -> {
            (o1 as AnimatedContentTransitionScope<NavBackStackEntry>).let { s ->
                s.slideOutOfContainer(
                    if (s.targetState.destination.route == "home")
                        AnimatedContentTransitionScope.SlideDirection.End
                    else AnimatedContentTransitionScope.SlideDirection.Start,
                    tween(300, easing = FastOutSlowInEasing),
                    NavLambdas(4) as ((Int) -> Int),
                ) + fadeOut(tween(180))
            }
        }
        // 8: enter transition towards the end
        8 -> {
            (o1 as AnimatedContentTransitionScope<NavBackStackEntry>).let { s ->
                s.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    tween(300, easing = FastOutSlowInEasing),
                    NavLambdas(0) as ((Int) -> Int),
                ) + fadeIn(tween(220))
            }
        }
        // 9: exit transition towards the end
        9 -> {
            (o1 as AnimatedContentTransitionScope<NavBackStackEntry>).let { s ->
                s.slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    tween(300, easing = FastOutSlowInEasing),
                    NavLambdas(1) as ((Int) -> Int),
                ) + fadeOut(tween(180))
            }
        }
        // 10: navigate options that pop up to destination 0 and keep a single top entry
        10 -> {
            val h = o1 as NavOptionsBuilder
            h.popUpTo(0)
            h.launchSingleTop = true
            // Unit is returned so the result fits the NavOptionsBuilder.() -> Unit shape callers
            // cast to.
            Unit
        }
        // 11: navigate options that pop up to destination 0
        11 -> {
            val h = o1 as NavOptionsBuilder
            // Unlike kind 10, launchSingleTop keeps its default of false. Navigating to the
            // current top destination here adds another entry.
            h.popUpTo(0)
            Unit
        }
        // 12: item path as key
        12 -> {
            (o1 as FileItem).path
        }
        // 13: byte as two hex digits
        13 ->
            "%02x".format(o1 as Byte)
        // 14, 15: plural text for a count
        14 -> {
            val n = o1 as Int
            // n is both the plural quantity and the only format argument, so the count appears in
            // the text.
            PluralText(R.plurals.trash_deleted_count, n, listOf(n))
        }
        15 -> {
            val n = o1 as Int
            PluralText(R.plurals.trash_restored_count, n, listOf(n))
        }
        // 16: cause of a throwable
        16 ->
            (o1 as Throwable).cause
        // 17: placement that places nothing
        17 -> Unit
        // identity
        else -> o1
    }
}
