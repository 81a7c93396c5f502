/*
 * Supplies the dark-theme colors for the ColorPalette interface: twenty-eight named roles, each a
 * static final packed color built with Compose's Color(long), and one getter per role that returns
 * it. A single shared Instance lets the palette be passed wherever a ColorPalette is expected.
 * Because the colors are static, every instance reports identical values. Several roles reuse one
 * argument, so they resolve to equal colors.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class DarkPalette implements ColorPalette {

    /**
     * Created before the color fields below are assigned. The constructor reads none of them, and
     * each getter reads its field at call time, so calls made after class initialization see the
     * assigned colors.
     */
    public static final DarkPalette Instance = new DarkPalette();

    /**
     * Same argument as scrim, so primary and scrim are equal colors.
     */
    public static final long primary = ColorKt.Color(4286227191L);
    public static final long onPrimary = ColorKt.Color(4278197828L);
    public static final long primaryContainer = ColorKt.Color(4281294524L);
    public static final long onPrimaryContainer = ColorKt.Color(4292667391L);
    public static final long secondary = ColorKt.Color(4288597610L);
    public static final long onSecondary = ColorKt.Color(4279510272L);
    public static final long secondaryContainer = ColorKt.Color(4283067680L);
    public static final long onSecondaryContainer = ColorKt.Color(4293130184L);
    public static final long tertiary = ColorKt.Color(4292915048L);
    public static final long onTertiary = ColorKt.Color(4281540864L);
    public static final long tertiaryContainer = ColorKt.Color(4286206745L);
    public static final long onTertiaryContainer = ColorKt.Color(4294959801L);
    /**
     * background and inverseSurface are built from one argument, and so are onBackground,
     * onSurface and inversePrimary.
     */
    public static final long background = ColorKt.Color(4279900966L);
    public static final long onBackground = ColorKt.Color(4290824949L);
    public static final long surface = ColorKt.Color(4279637534L);
    public static final long onSurface = ColorKt.Color(4290824949L);
    public static final long surfaceVariant = ColorKt.Color(4280559675L);
    public static final long onSurfaceVariant = ColorKt.Color(4289311190L);
    public static final long error = ColorKt.Color(4294407822L);
    public static final long onError = ColorKt.Color(4281992980L);
    public static final long errorContainer = ColorKt.Color(4287048508L);
    public static final long onErrorContainer = ColorKt.Color(4294957535L);
    public static final long outline = ColorKt.Color(4283850633L);
    public static final long outlineVariant = ColorKt.Color(4282072405L);
    public static final long inversePrimary = ColorKt.Color(4290824949L);
    public static final long inverseSurface = ColorKt.Color(4279900966L);
    /**
     * Shares its argument with primaryContainer.
     */
    public static final long inverseOnSurface = ColorKt.Color(4281294524L);
    public static final long scrim = ColorKt.Color(4286227191L);

    @Override // app.theme.ColorPalette
    public final long getPrimary() {
        // this.primary reads the static field through the instance reference, so the result does
        // not depend on which instance is used.
        return this.primary;
    }

    @Override // app.theme.ColorPalette
    public final long getOnPrimary() {
        return this.onPrimary;
    }

    @Override // app.theme.ColorPalette
    public final long getPrimaryContainer() {
        return this.primaryContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getOnPrimaryContainer() {
        return this.onPrimaryContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getSecondary() {
        return this.secondary;
    }

    @Override // app.theme.ColorPalette
    public final long getOnSecondary() {
        return this.onSecondary;
    }

    @Override // app.theme.ColorPalette
    public final long getSecondaryContainer() {
        // Takes no argument and changes no state. The value is fixed once the class has
        // initialized.
        return this.secondaryContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getOnSecondaryContainer() {
        return this.onSecondaryContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getTertiary() {
        return this.tertiary;
    }

    @Override // app.theme.ColorPalette
    public final long getOnTertiary() {
        return this.onTertiary;
    }

    @Override // app.theme.ColorPalette
    public final long getTertiaryContainer() {
        return this.tertiaryContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getOnTertiaryContainer() {
        return this.onTertiaryContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getBackground() {
        // Returns the same value as getInverseSurface, since both fields come from one argument.
        return this.background;
    }

    @Override // app.theme.ColorPalette
    public final long getOnBackground() {
        return this.onBackground;
    }

    @Override // app.theme.ColorPalette
    public final long getSurface() {
        return this.surface;
    }

    @Override // app.theme.ColorPalette
    public final long getOnSurface() {
        // Returns a color equal to getOnBackground and getInversePrimary. Changing one field's
        // argument would make them differ.
        return this.onSurface;
    }

    @Override // app.theme.ColorPalette
    public final long getSurfaceVariant() {
        return this.surfaceVariant;
    }

    @Override // app.theme.ColorPalette
    public final long getOnSurfaceVariant() {
        return this.onSurfaceVariant;
    }

    @Override // app.theme.ColorPalette
    public final long getError() {
        // A plain field read with no computation, so repeated calls cost only the read.
        return this.error;
    }

    @Override // app.theme.ColorPalette
    public final long getOnError() {
        return this.onError;
    }

    @Override // app.theme.ColorPalette
    public final long getErrorContainer() {
        return this.errorContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getOnErrorContainer() {
        return this.onErrorContainer;
    }

    @Override // app.theme.ColorPalette
    public final long getOutline() {
        return this.outline;
    }

    @Override // app.theme.ColorPalette
    public final long getOutlineVariant() {
        return this.outlineVariant;
    }

    @Override // app.theme.ColorPalette
    public final long getInversePrimary() {
        return this.inversePrimary;
    }

    @Override // app.theme.ColorPalette
    public final long getInverseSurface() {
        return this.inverseSurface;
    }

    @Override // app.theme.ColorPalette
    public final long getInverseOnSurface() {
        // Returns the primaryContainer color value under the inverse-on-surface role.
        return this.inverseOnSurface;
    }

    @Override // app.theme.ColorPalette
    public final long getScrim() {
        // Returns the primary color again, so getScrim and getPrimary give equal values.
        return this.scrim;
    }
}
