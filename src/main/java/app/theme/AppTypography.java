package app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Holds the app's Material 3 Typography, built once when the class initializes.
 */
public abstract class AppTypography {
    public static final Typography typography;

    static {
        FontFamily.Companion companion = FontFamily.Companion;
        FontFamily default_ = companion.getDefault();
        FontWeight.Companion companion2 = FontWeight.Companion;
        // The int before the trailing null marks which arguments take their defaults, and a set
        // bit means the default is used. Here bits 1, 2, 5, 7 and 17 are clear, so fontSize,
        // fontWeight, fontFamily, letterSpacing and lineHeight are the values applied.
        TextStyle textStyle = new TextStyle(0L, TextUnitKt.getSp(57), companion2.getNormal(), null, null, default_, null, TextUnitKt.getSp(-0.25d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(64), null, null, null, 0, 0, null, 16645977, null);
        // Mask 16646105 is 128 more than 16645977, which sets bit 7. The 0L letter spacing is
        // ignored and the default applies.
        TextStyle textStyle3 = new TextStyle(0L, TextUnitKt.getSp(32), companion2.getNormal(), null, null, companion.getDefault(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(40), null, null, null, 0, 0, null, 16646105, null);
        TextStyle textStyle4 = new TextStyle(0L, TextUnitKt.getSp(28), companion2.getNormal(), null, null, companion.getDefault(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(36), null, null, null, 0, 0, null, 16646105, null);
        TextStyle textStyle5 = new TextStyle(0L, TextUnitKt.getSp(22), companion2.getNormal(), null, null, companion.getDefault(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(28), null, null, null, 0, 0, null, 16646105, null);
        TextStyle textStyle6 = new TextStyle(0L, TextUnitKt.getSp(16), companion2.getMedium(), null, null, companion.getDefault(), null, TextUnitKt.getSp(0.15d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle7 = new TextStyle(0L, TextUnitKt.getSp(16), companion2.getNormal(), null, null, companion.getDefault(), null, TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle8 = new TextStyle(0L, TextUnitKt.getSp(14), companion2.getNormal(), null, null, companion.getDefault(), null, TextUnitKt.getSp(0.25d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle9 = new TextStyle(0L, TextUnitKt.getSp(14), companion2.getMedium(), null, null, companion.getDefault(), null, TextUnitKt.getSp(0.1d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null);
        TextStyle textStyle10 = new TextStyle(0L, TextUnitKt.getSp(11), companion2.getMedium(), null, null, companion.getDefault(), null, TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null);
        // The nulls at positions 1, 2, 5, 8, 11 and 13 match the bits set in 10534
        // (2+4+32+256+2048+8192). Those slots keep Typography's defaults.
        typography = new Typography(textStyle, null, null, textStyle3, textStyle4, null, textStyle5, textStyle6, null, textStyle7, textStyle8, null, textStyle9, null, textStyle10, 10534, null);
    }
}
