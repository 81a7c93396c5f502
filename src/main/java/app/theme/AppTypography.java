/*
 * Builds one Material 3 Typography when the class initializes and exposes it as a static constant.
 * The static block creates nine text styles with TypographyBuilders helpers. All of them use the
 * default font family, with sizes falling from 57sp to 11sp, normal or medium weight and fixed
 * line heights. It then hands them in a fixed order to TypographyBuilders.typography. No instance
 * is needed, and the first read of typography runs the block exactly once.
 */
package app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    /**
     * Assigned exactly once, in the static block below. Every reader afterwards gets the same
     * Typography object.
     */
    public static final Typography typography;

    static {
        // default_ and the later companion.getDefault() calls all take the default family from
        // this one companion, so all nine styles share one font family.
        FontFamily.Companion companion = FontFamily.Companion;
        FontFamily default_ = companion.getDefault();
        FontWeight.Companion companion2 = FontWeight.Companion;
        // fontSize, fontWeight, fontFamily, letterSpacing and lineHeight are the values applied;
        // the other properties keep their defaults.
        TextStyle textStyle = TypographyBuilders.textStyle(TextUnitKt.getSp(57), companion2.getNormal(), default_, TextUnitKt.getSp(-0.25d), TextUnitKt.getSp(64));
        // These three leave letterSpacing at its default.
        TextStyle textStyle3 = TypographyBuilders.textStyle(TextUnitKt.getSp(32), companion2.getNormal(), companion.getDefault(), TextUnitKt.getSp(40));
        TextStyle textStyle4 = TypographyBuilders.textStyle(TextUnitKt.getSp(28), companion2.getNormal(), companion.getDefault(), TextUnitKt.getSp(36));
        TextStyle textStyle5 = TypographyBuilders.textStyle(TextUnitKt.getSp(22), companion2.getNormal(), companion.getDefault(), TextUnitKt.getSp(28));
        // First medium-weight style. For example, 16sp glyphs with 0.15sp of extra letter spacing
        // sit on 24sp lines, leaving 8sp between the glyph size and the line height.
        TextStyle textStyle6 = TypographyBuilders.textStyle(TextUnitKt.getSp(16), companion2.getMedium(), companion.getDefault(), TextUnitKt.getSp(0.15d), TextUnitKt.getSp(24));
        TextStyle textStyle7 = TypographyBuilders.textStyle(TextUnitKt.getSp(16), companion2.getNormal(), companion.getDefault(), TextUnitKt.getSp(0.5d), TextUnitKt.getSp(24));
        TextStyle textStyle8 = TypographyBuilders.textStyle(TextUnitKt.getSp(14), companion2.getNormal(), companion.getDefault(), TextUnitKt.getSp(0.25d), TextUnitKt.getSp(20));
        TextStyle textStyle9 = TypographyBuilders.textStyle(TextUnitKt.getSp(14), companion2.getMedium(), companion.getDefault(), TextUnitKt.getSp(0.1d), TextUnitKt.getSp(20));
        // Smallest style, 11sp medium on 16sp lines. The call below takes the styles by position,
        // so swapping two arguments swaps the slots they fill.
        TextStyle textStyle10 = TypographyBuilders.textStyle(TextUnitKt.getSp(11), companion2.getMedium(), companion.getDefault(), TextUnitKt.getSp(0.5d), TextUnitKt.getSp(16));
        // The styles not passed keep Typography's defaults.
        typography = TypographyBuilders.typography(textStyle, textStyle3, textStyle4, textStyle5, textStyle6, textStyle7, textStyle8, textStyle9, textStyle10);
    }
}
