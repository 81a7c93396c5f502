/*
 * Supplies the light-theme counterpart of DarkPalette for the ColorPalette interface, with the
 * same twenty-eight roles in the same order. Each role is a static final packed color made by
 * Color(long) and returned by its own getter. Instance is the shared object used where a
 * ColorPalette is expected. The fields are static, so the values are fixed once the class
 * initializes and are the same for any instance. Many roles repeat an argument and so compare
 * equal.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class LightPalette implements ColorPalette {

    /**
     * Constructed ahead of the color fields. No getter runs during construction, so nothing reads
     * the fields before they are set.
     */
    public static final LightPalette Instance = new LightPalette();

    /**
     * Same argument as scrim at the end of the list.
     */
    public static final long primary = ColorKt.Color(4280716242L);
    /**
     * onPrimary, onSecondary, onTertiary and onError all use this one argument and yield equal
     * colors.
     */
    public static final long onPrimary = ColorKt.Color(4294967295L);
    public static final long primaryContainer = ColorKt.Color(4291421944L);
    public static final long onPrimaryContainer = ColorKt.Color(4278203471L);
    public static final long secondary = ColorKt.Color(4280983960L);
    public static final long onSecondary = ColorKt.Color(4294967295L);
    public static final long secondaryContainer = ColorKt.Color(4291554794L);
    public static final long onSecondaryContainer = ColorKt.Color(4278205239L);
    public static final long tertiary = ColorKt.Color(4290087168L);
    public static final long onTertiary = ColorKt.Color(4294967295L);
    public static final long tertiaryContainer = ColorKt.Color(4294961318L);
    public static final long onTertiaryContainer = ColorKt.Color(4282199040L);
    /**
     * Reused for inverseSurface below.
     */
    public static final long background = ColorKt.Color(4294833891L);
    /**
     * onBackground, onSurface and inversePrimary share this argument.
     */
    public static final long onBackground = ColorKt.Color(4278662722L);
    public static final long surface = ColorKt.Color(4294373334L);
    public static final long onSurface = ColorKt.Color(4278662722L);
    public static final long surfaceVariant = ColorKt.Color(4293780936L);
    public static final long onSurfaceVariant = ColorKt.Color(4283985525L);
    public static final long error = ColorKt.Color(4292620847L);
    public static final long onError = ColorKt.Color(4294967295L);
    public static final long errorContainer = ColorKt.Color(4294957784L);
    public static final long onErrorContainer = ColorKt.Color(4282449923L);
    public static final long outline = ColorKt.Color(4287865249L);
    public static final long outlineVariant = ColorKt.Color(4291412906L);
    public static final long inversePrimary = ColorKt.Color(4278662722L);
    public static final long inverseSurface = ColorKt.Color(4294833891L);
    public static final long inverseOnSurface = ColorKt.Color(4286957810L);
    public static final long scrim = ColorKt.Color(4280716242L);

    @Override // app.theme.ColorPalette
    public final long getPrimary() {
        // Reads the static field through this, so any instance, or the class name, gives the same
        // value.
        return this.primary;
    }

    @Override // app.theme.ColorPalette
    public final long getOnPrimary() {
        // Returns a value equal to getOnSecondary, getOnTertiary and getOnError.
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
        // Equal to getInverseSurface, so editing the background argument alone would separate the
        // two roles.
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
        // A plain field read with no computation or side effect, so repeated calls cost nothing
        // beyond the read.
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
        // Returns the same color as getOnBackground and getOnSurface.
        return this.inversePrimary;
    }

    @Override // app.theme.ColorPalette
    public final long getInverseSurface() {
        return this.inverseSurface;
    }

    @Override // app.theme.ColorPalette
    public final long getInverseOnSurface() {
        // No other role in this palette uses its argument.
        return this.inverseOnSurface;
    }

    @Override // app.theme.ColorPalette
    public final long getScrim() {
        // Returns the same value as getPrimary, because both fields are built from one argument.
        return this.scrim;
    }
}
