/*
 * Writes whatever value it receives into a Compose state, casting it by a numeric kind fixed at
 * construction. Kinds 7 and 14 store a Boolean. Kind 13 stores a focus state's isFocused flag, and
 * kind 15 stores a ScreenTarget. Every other kind, including unlisted ones, stores a String. A
 * value of the wrong type throws ClassCastException inside invoke.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import app.ui.screens.ScreenTarget

// Shared setter callback: [kind] tells which value type gets written into [state].
internal class TextChangeListener(
  state: MutableState<*>,
  private val kind: Int,
) : (Any?) -> Unit {
  /**
   * The state is retyped so invoke can assign any value; only the per-kind casts check that the
   * value fits the state's real type.
   */
  @Suppress("UNCHECKED_CAST")
  private val state = state as MutableState<Any?>

  override fun invoke(p1: Any?) {
    when (this.kind) {
      0 -> { state.value = p1 as String }
      1 -> { state.value = p1 as String }
      2 -> { state.value = p1 as String }
      3 -> { state.value = p1 as String }
      4 -> { state.value = p1 as String }
      5 -> { state.value = p1 as String }
      6 -> { state.value = p1 as String }
      7 -> { state.value = p1 as Boolean }
      8 -> { state.value = p1 as String }
      9 -> { state.value = p1 as String }
      10 -> { state.value = p1 as String }
      11 -> { state.value = p1 as String }
      12 -> { state.value = p1 as String }
      // A FocusState is reduced to a Boolean here, so a state used with kind 13 must hold a
      // Boolean.
      13 -> { state.value = (p1 as FocusState).isFocused }
      14 -> { state.value = p1 as Boolean }
      15 -> { state.value = p1 as ScreenTarget }
      else -> { state.value = p1 as String }
    }
  }
}
