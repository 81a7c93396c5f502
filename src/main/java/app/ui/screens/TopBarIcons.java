/*
 * Holds fifteen shared composable lambdas, each created once at class initialization by wrapping a
 * fixed function object under its own integer key. The wrapped bodies come from singleton classes
 * such as SearchIconComposable, SettingsIconComposable and the spacer, header and card contents,
 * plus entries of ComposableSingletonsG and ComposableSingletonsN. Reading a field always returns
 * the same instance, so composables that pass these lambdas along hand over an unchanging value.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class TopBarIcons {
    /**
     * All fifteen pass false for tracking. Since no field is ever reassigned, each wrapped block
     * stays the one set here.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-912556841, false, ComposableSingletonsN.lambdaA);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(385512169, false, SearchIconComposable.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-1143933280, false, SettingsIconComposable.INSTANCE);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(618434642, false, SpacerItem2.INSTANCE);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1676157329, false, ComposableSingletonsG.lambdaV);
    /**
     * Some wrapped objects are read through a lowercase instance field and others through
     * INSTANCE; both kinds are static fields read once here.
     */
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-1574985068, false, HomeScreenCardContent.instance);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-797010906, false, FileCardContent.instance);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-1975394202, false, SectionHeaderItem.instance);
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(-2135476126, false, SectionHeaderItem2.INSTANCE);
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-1562827279, false, CloudCardContent.instance);
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-712425047, false, HomeSectionHeaderLambda.INSTANCE);
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(-1723091094, false, SectionTitleItem.INSTANCE);
    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(-638043077, false, SpacerItem.INSTANCE);
    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(1404658117, false, ComposableSingletonsG.lambdaU);
    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(-2132201725, false, FolderCardContent.INSTANCE);
}
