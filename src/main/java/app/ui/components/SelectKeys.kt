package app.ui.components

import android.view.KeyEvent

/** The keys of a remote, keyboard or game pad that select the focused element. */
object KeyCodes {
    val SELECT_KEYS: Set<Int> = setOf(
        KeyEvent.KEYCODE_DPAD_CENTER,
        KeyEvent.KEYCODE_ENTER,
        KeyEvent.KEYCODE_NUMPAD_ENTER,
        KeyEvent.KEYCODE_BUTTON_A,
        KeyEvent.KEYCODE_BUTTON_SELECT,
    )
}

/** Where a select key press stands (SelectKeyPressHandler). */
enum class PressState { Idle, Pressed, LongPressed }

enum class ClickKind { Click, LongClick }

/** A select key event, as SelectKeyPressHandler sorts it. */
sealed interface SelectKeyEvent

data class KeyDownEvent(val repeatCount: Int) : SelectKeyEvent

data object KeyUpEvent : SelectKeyEvent

data object OtherKeyEvent : SelectKeyEvent

/** The next press state and the click it fires, if any. */
data class PressResult(val state: PressState, val click: ClickKind? = null)

/** The keys that confirm or open the focused element in the menus (the select keys). */
object NavigationKeys {
    val keys: Set<Int> get() = KeyCodes.SELECT_KEYS
}
