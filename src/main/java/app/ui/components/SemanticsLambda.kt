/*
 * One function object that plays one of three roles, chosen by kind. For 0 and 1 it is a semantics
 * block: when enabled, it registers a long-click action that wraps the stored callback in a
 * LongClickHandler tagged with that kind. For 2 it maps an Int to a numbered form of the stored
 * name.
 */
package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onLongClick

class SemanticsLambda : (Any?) -> Any? {
    val kind: Int
    val enabled: Boolean
    val value: Any

    // 0 and 1 add a long-click action, 2 appends a number to a file name.
    constructor(
        enabled: Boolean,
        onClick: () -> Unit,
        kind: Int,
    ) {
        this.kind = kind
        this.enabled = enabled
        this.value = onClick
    }

    /**
     * Fixes kind at 2. Here enabled picks the format: false puts the number before the extension,
     * true puts it at the end.
     */
    constructor(
        value: String,
        enabled: Boolean,
    ) {
        this.kind = 2
        this.enabled = enabled
        this.value = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? =
        when (kind) {
            0 -> {
                (argument as SemanticsPropertyReceiver).apply {
                    if (enabled) {
                        onLongClick(
                            label = null,
                            action = LongClickHandler(0, value as () -> Unit),
                        )
                    }
                }
                Unit
            }

            1 -> {
                (argument as SemanticsPropertyReceiver).apply {
                    if (enabled) {
                        onLongClick(
                            label = null,
                            action = LongClickHandler(1, value as () -> Unit),
                        )
                    }
                }
                Unit
            }

            else -> {
                val number = argument as Int
                val description = value as String
                val split =
                    description.lastIndexOf('.').takeIf { !enabled && it > 0 }
                split?.run {
                    "${description.substring(
                        0,
                        this,
                    )} " +
                        "($number)${description.substring(this)}"
                } ?: "$description ($number)"
            }
        }
}
