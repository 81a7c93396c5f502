/*
 * Declares two public packed color constants, BaseColor and OffWhite, each built with Compose's
 * Color(long) factory, which reads its argument as an ARGB value. The static block assigns
 * OffWhite in the middle of a run of other Color calls.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorTokens {
    /**
     * Set by its own initializer before the static block runs. The block's last call repeats this
     * same argument.
     */
    public static final long BaseColor = ColorKt.Color(4284960932L);
    public static final long OffWhite;

    // Only OffWhite is kept; the other colors are created and discarded.
    static {
        ColorKt.Color(4294967295L);
        ColorKt.Color(4293582335L);
        ColorKt.Color(4280352861L);
        ColorKt.Color(4284636017L);
        ColorKt.Color(4294967295L);
        ColorKt.Color(4293451512L);
        ColorKt.Color(4280097067L);
        ColorKt.Color(4286403168L);
        ColorKt.Color(4294967295L);
        ColorKt.Color(4294957284L);
        ColorKt.Color(4281405725L);
        // OffWhite is static final, so this must be its only assignment. The same argument appears
        // again two lines down.
        OffWhite = ColorKt.Color(4294966270L);
        ColorKt.Color(4280032031L);
        ColorKt.Color(4294966270L);
        ColorKt.Color(4280032031L);
        ColorKt.Color(4293386476L);
        ColorKt.Color(4282991951L);
        ColorKt.Color(4289930782L);
        ColorKt.Color(4294967295L);
        ColorKt.Color(4294565596L);
        ColorKt.Color(4282453515L);
        ColorKt.Color(4286149758L);
        ColorKt.Color(4291478736L);
        ColorKt.Color(4281413683L);
        ColorKt.Color(4294242292L);
        ColorKt.Color(4291869951L);
        ColorKt.Color(4284960932L);
    }
}
