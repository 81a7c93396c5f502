/*
 * ButtonColors subclass that adds nothing and passes its params straight to the parent
 * constructor.
 */
package app.ui.browse;

import app.ftp.cache.ButtonColors;
import app.ftp.cache.ButtonColorsParams;

public final class DialogNode extends ButtonColors {
    public DialogNode(ButtonColorsParams init) { super(init); }
}
