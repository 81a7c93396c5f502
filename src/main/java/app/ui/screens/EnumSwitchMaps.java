package app.ui.screens;

/**
 * The length follows ScreenOption.values(), so new constants extend the table. Unset slots stay
 * zero.
 */
public abstract class EnumSwitchMaps {
    // Ordinal lookup table used when switching over ScreenOption values.
    public static final int[] $SwitchMap$app$ui$screens$ScreenOption = new int[ScreenOption.values().length];
}
