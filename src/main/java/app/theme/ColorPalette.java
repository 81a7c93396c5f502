package app.theme;

/**
 * The Material 3 color roles of one palette, each a Compose Color held as its packed long value.
 * LightPalette and DarkPalette implement it; AppTheme turns one into a ColorScheme.
 */
public interface ColorPalette {
    long getPrimary();

    long getOnPrimary();

    long getPrimaryContainer();

    long getOnPrimaryContainer();

    long getSecondary();

    long getOnSecondary();

    long getSecondaryContainer();

    long getOnSecondaryContainer();

    long getTertiary();

    long getOnTertiary();

    long getTertiaryContainer();

    long getOnTertiaryContainer();

    long getBackground();

    long getOnBackground();

    long getSurface();

    long getOnSurface();

    long getSurfaceVariant();

    long getOnSurfaceVariant();

    long getError();

    long getOnError();

    long getErrorContainer();

    long getOnErrorContainer();

    long getOutline();

    long getOutlineVariant();

    long getInversePrimary();

    long getInverseSurface();

    long getInverseOnSurface();

    long getScrim();
}
