/*
 * Zero-argument click callback for a browser menu entry that hands the captured item and its two
 * single-argument callbacks to BrowserFileRowMenu.handleMenuItemClick. The constructor's navigate
 * callback is stored as onConfirm and its onClick callback as onDismiss. handleMenuItemClick
 * receives them in that order, followed by the item.
 */
package app.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MenuItemClickAction implements Function0 {
    /**
     * Selects a branch in invoke, but every branch (cases 0 to 10 and the default) makes the same
     * call with the same fields. Any int value, including values outside 0 to 10, gives the same
     * result.
     */
    public final int kind;
    public final BrowserMenuItem dialogState;
    public final Function1 onConfirm;
    public final Function1 onDismiss;

    /**
     * Field names differ from parameter names: navigate becomes onConfirm and onClick becomes
     * onDismiss, so callers must pass navigate first, then onClick.
     */
    public MenuItemClickAction(BrowserMenuItem item, Function1 navigate, Function1 onClick, int kind) {
        this.kind = kind;
        this.dialogState = item;
        this.onConfirm = navigate;
        this.onDismiss = onClick;
    }

    @java.lang.Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 1:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 2:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 3:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 4:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 5:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 6:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 7:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 8:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 9:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            case 10:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
            default:
                BrowserFileRowMenu.handleMenuItemClick(onConfirm, onDismiss, dialogState);
                return Unit.INSTANCE;
        }
    }
}
