/*
 * Wraps a one-argument callback and a text value as a no-argument action, so a click handler can
 * later call the callback with that text. The kind chosen at construction decides whether a null
 * text is passed through.
 */
package app.ui.components;

public final class ClickAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 action;
    public final String text;
    public final int kind;

    /**
     * Both constructors set the same three fields and differ only in parameter order, so callers
     * may pass the text and the callback either way round.
     */
    public ClickAction(String str, kotlin.jvm.functions.Function1 callback2, int i) {
        this.kind = i;
        this.text = str;
        this.action = callback2;
    }

    public ClickAction(kotlin.jvm.functions.Function1 callback2, String str, int i) {
        this.kind = i;
        this.action = callback2;
        this.text = str;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Kinds 0 and 1 only forward a non-null text; the others always forward it.
        switch (this.kind) {
            case 0:
                String str = this.text;
                if (str != null) {
                    this.action.invoke(str);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                String str2 = this.text;
                if (str2 != null) {
                    this.action.invoke(str2);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                this.action.invoke(this.text);
                return kotlin.Unit.INSTANCE;
            default:
                this.action.invoke(this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
