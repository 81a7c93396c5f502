/*
 * One Function0 class covers many callbacks that each write a fixed value into a captured
 * MutableState. The kind number chosen at construction decides which value. invoke makes a single
 * setValue and returns, so a given instance writes the same value every time.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
  public final int kind; // selects which lambda body runs
  /**
   * Raw type, because the value written may be a Boolean or null, so the state must accept both.
   */
  public final MutableState $state;

  /**
   * No check is made on kind here. Any int is accepted, and out-of-range values fall to the
   * default branch at invoke.
   */
  public StateSetterAction(MutableState $state, int kind) {
    this.kind = kind;
    this.$state = $state;
  }

  @Override
  public final Object invoke() {
    // Every branch returns this same Unit value.
    Unit unit = Unit.INSTANCE;
    // Read into a local once, so every branch writes to the same captured state.
    MutableState $state = this.$state;
    // Kinds 0 to 27 write TRUE, FALSE or null (2 and 3 are the loading flag). Any
    // kind above 28 or below 0 writes FALSE.
    switch (this.kind) {
      // TRUE is written for kinds 0, 2, 9, 12, 20, 21, 24 and 28.
      case 0: { $state.setValue(Boolean.TRUE); return unit; }
      case 1: { $state.setValue(Boolean.FALSE); return unit; }
      case 2: { $state.setValue(Boolean.TRUE); return unit; }
      case 3: { $state.setValue(Boolean.FALSE); return unit; }
      // The null branches (4, 5, 7, 8, 14, 15 and 22) clear the state instead of writing a
      // Boolean, so code reading it must handle null.
      case 4: { $state.setValue(null); return unit; }
      case 5: { $state.setValue(null); return unit; }
      case 6: { $state.setValue(Boolean.FALSE); return unit; }
      case 7: { $state.setValue(null); return unit; }
      case 8: { $state.setValue(null); return unit; }
      case 9: { $state.setValue(Boolean.TRUE); return unit; }
      case 10: { $state.setValue(Boolean.FALSE); return unit; }
      case 11: { $state.setValue(Boolean.FALSE); return unit; }
      case 12: { $state.setValue(Boolean.TRUE); return unit; }
      case 13: { $state.setValue(Boolean.FALSE); return unit; }
      case 14: { $state.setValue(null); return unit; }
      case 15: { $state.setValue(null); return unit; }
      case 16: { $state.setValue(Boolean.FALSE); return unit; }
      case 17: { $state.setValue(Boolean.FALSE); return unit; }
      case 18: { $state.setValue(Boolean.FALSE); return unit; }
      case 19: { $state.setValue(Boolean.FALSE); return unit; }
      case 20: { $state.setValue(Boolean.TRUE); return unit; }
      case 21: { $state.setValue(Boolean.TRUE); return unit; }
      case 22: { $state.setValue(null); return unit; }
      case 23: { $state.setValue(Boolean.FALSE); return unit; }
      case 24: { $state.setValue(Boolean.TRUE); return unit; }
      case 25: { $state.setValue(Boolean.FALSE); return unit; }
      case 26: { $state.setValue(Boolean.FALSE); return unit; }
      case 27: { $state.setValue(Boolean.FALSE); return unit; }
      // Kind 28 reads ToolbarBridge.EMPTY before writing TRUE, and the value written does not
      // depend on that read.
      case 28: { List empty = ToolbarBridge.EMPTY; $state.setValue(Boolean.TRUE); return unit; }
      default: { List empty = ToolbarBridge.EMPTY; $state.setValue(Boolean.FALSE); return unit; }
    }
  }

}
