package app.ui.components

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent

/** Delivers click and long click from the remote's select keys while the element is focused. */
fun Modifier.remoteSelectActions(
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    enabled: Boolean,
): Modifier = composed {
    // Tracks select key state across successive KEYDOWN events so long-press is delivered
    // reliably: the initial KEYDOWN (repeatCount=0) enters Pressed, subsequent auto-repeat
    // KEYDOWNs (repeatCount>0) promote to LongPressed, and KEYUP restores Idle.
    val pressState = remember { mutableStateOf(PressState.Idle) }
    val isFocused = remember { mutableStateOf(false) }

    // Remembered once so onFocusChanged receives a stable lambda across recompositions.
    val focusTracker = remember {
        { focusState: FocusState ->
            isFocused.value = focusState.isFocused
            // Losing focus resets to Idle, so a press begun earlier cannot complete as a click or
            // long click.
            if (!focusState.isFocused) {
                pressState.value = PressState.Idle
            }
        }
    }

    val withFocus = this.onFocusChanged(focusTracker)

    // Rebuilt when enabled or the callbacks change. The shared state holders survive, so a press
    // in progress is kept.
    val keyPressHandler = remember(enabled, onClick, onLongClick) {
        SelectKeyPressHandler(
            enabled = enabled,
            onClick = onClick,
            onLongClick = onLongClick,
            isFocused = isFocused,
            pressState = pressState,
        )
    }

    withFocus.onPreviewKeyEvent(keyPressHandler)
}
