/*
 * Collects sixty ComposableLambda wrappers, built once when the class initialises, around
 * Function2 blocks. Some blocks are icon classes of this package and others are entries read from
 * ComposableSingletonsN or ComposableSingletonsG. Each wrapper pairs a fixed integer key with its
 * block. For the blocks whose code is shown, the key equals the one the block passes to its own
 * trace call; for example, lambda9 and ArchiveIcon both use 1518749780. Screens read the fields
 * directly or through the four getters and pass them as slot content, such as icon-button bodies,
 * so the same instance serves every recomposition.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    /**
     * Every field passes false as the tracking flag, so none of these wrappers is tracked for
     * recomposition. That suits blocks whose output depends on nothing captured, like the
     * field-less icon classes here that read only the composer and $changed.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-208145117, false, CloseIconComposable.instance);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1918364431, false, ContentCopyIconComposable.instance);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-1998148922, false, CutIconLambda.instance);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(1231851143, false, RenameIconLambda.instance);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(166883912, false, ShareIconLambda.instance);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-898083319, false, DeleteIcon.instance);
    /**
     * Wraps MoreVertIcon under key -1890074694, the same key its trace call uses. The icon's label
     * is looked up from a string resource at compose time, so the wrapper itself can stay
     * constant.
     */
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-1890074694, false, MoreVertIcon.instance);
    /**
     * Fields like this one read a ready-made block from a static field of ComposableSingletonsN at
     * class-initialisation time. Reading that field triggers the other class's initialisation
     * first, as Java requires.
     */
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(1670236215, false, ComposableSingletonsN.lambda20);
    /**
     * Wraps ArchiveIcon under key 1518749780, matching the key in ArchiveIcon's trace call.
     */
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(1518749780, false, ArchiveIcon.instance);
    /**
     * Field numbers here do not line up with those in ComposableSingletonsN; this lambda10 wraps
     * ComposableSingletonsN.lambda2. Always check the source field named in the call rather than
     * assuming the same index.
     */
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(2115855136, false, ComposableSingletonsN.lambda2);
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-1728688131, false, LoadPermissionsBlock.instance);
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(79585628, false, FolderOpenNullIconComposable.instance);
    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(1437435358, false, ComposableSingletonsN.lambda3);
    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(1887859387, false, CopyIconComposable.instance);
    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(-1049258179, false, ComposableSingletonsN.lambda4);
    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(-598834150, false, CutIconComposable.instance);
    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(759015580, false, ComposableSingletonsN.lambda5);
    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(1209439609, false, SelectAllIconComposable.instance);
    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(-1727677957, false, ComposableSingletonsN.lambda6);
    /**
     * This lambda20 wraps DownloadIconComposable. It is not the ComposableSingletons2.lambda20
     * that ScreenContent uses, which is a different field of a different class with the same name.
     */
    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(-1277253928, false, DownloadIconComposable.instance);
    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(80595802, false, ComposableSingletonsN.lambda7);
    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(531019831, false, RenameIconComposable.instance);
    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(1888869561, false, ComposableSingletonsN.lambda8);
    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(-1955673706, false, InfoIconComposable.instance);
    public static final ComposableLambda lambda25 = ComposableLambdaKt.composableLambdaInstance(-597823976, false, ComposableSingletonsN.lambda9);
    public static final ComposableLambda lambda26 = ComposableLambdaKt.composableLambdaInstance(-147399947, false, OpenInNewIcon.instance);
    /**
     * BackIcon2 and SearchIcon2 are separate classes from BackIcon
     * (CategoryComposables.categoryLambda1) and SearchIcon (lambda52). Back and search icons
     * therefore each appear under more than one key.
     */
    public static final ComposableLambda lambda27 = ComposableLambdaKt.composableLambdaInstance(-2144699213, false, BackIcon2.instance);
    public static final ComposableLambda lambda28 = ComposableLambdaKt.composableLambdaInstance(63636472, false, SearchIcon2.instance);
    public static final ComposableLambda lambda29 = ComposableLambdaKt.composableLambdaInstance(-1688438116, false, FolderIconLambda.instance);
    public static final ComposableLambda lambda30 = ComposableLambdaKt.composableLambdaInstance(-190992005, false, RefreshIconLambda.instance);
    public static final ComposableLambda lambda31 = ComposableLambdaKt.composableLambdaInstance(115488662, false, MoreVertIconLambda.instance);
    public static final ComposableLambda lambda32 = ComposableLambdaKt.composableLambdaInstance(1696422521, false, ComposableSingletonsN.lambda10);
    public static final ComposableLambda lambda33 = ComposableLambdaKt.composableLambdaInstance(-2031717956, false, CloseIconLambda.instance);
    public static final ComposableLambda lambda34 = ComposableLambdaKt.composableLambdaInstance(-1405152053, false, ComposableSingletonsN.lambda11);
    public static final ComposableLambda lambda35 = ComposableLambdaKt.composableLambdaInstance(-1704435826, false, SearchIconLambda.instance);
    /**
     * From here on, some fields read their blocks from ComposableSingletonsG instead of
     * ComposableSingletonsN. The key-plus-block pattern stays the same.
     */
    public static final ComposableLambda lambda36 = ComposableLambdaKt.composableLambdaInstance(1280631221, false, ComposableSingletonsG.lambda2);
    public static final ComposableLambda lambda37 = ComposableLambdaKt.composableLambdaInstance(369021717, false, ContentPasteIconLambda.instance);
    public static final ComposableLambda lambda38 = ComposableLambdaKt.composableLambdaInstance(1741612849, false, CreateFolderIconLambda.instance);
    public static final ComposableLambda lambda39 = ComposableLambdaKt.composableLambdaInstance(572021536, false, ComposableSingletonsG.lambda3);
    public static final ComposableLambda lambda40 = ComposableLambdaKt.composableLambdaInstance(-1724117990, false, ComposableSingletonsG.lambda4);
    public static final ComposableLambda lambda41 = ComposableLambdaKt.composableLambdaInstance(-2003231386, false, ComposableSingletonsG.lambda5);
    public static final ComposableLambda lambda42 = ComposableLambdaKt.composableLambdaInstance(1102943336, false, ComposableSingletonsG.lambda6);
    public static final ComposableLambda lambda43 = ComposableLambdaKt.composableLambdaInstance(1890052717, false, ComposableSingletonsN.lambda12);
    public static final ComposableLambda lambda44 = ComposableLambdaKt.composableLambdaInstance(1407000103, false, ComposableSingletonsG.lambda7);
    public static final ComposableLambda lambda45 = ComposableLambdaKt.composableLambdaInstance(218207529, false, ComposableSingletonsG.lambda8);
    public static final ComposableLambda lambda46 = ComposableLambdaKt.composableLambdaInstance(1005316910, false, ComposableSingletonsN.lambda13);
    public static final ComposableLambda lambda47 = ComposableLambdaKt.composableLambdaInstance(522264296, false, ComposableSingletonsG.lambda9);
    public static final ComposableLambda lambda48 = ComposableLambdaKt.composableLambdaInstance(-666528278, false, ComposableSingletonsG.lambda10);
    public static final ComposableLambda lambda49 = ComposableLambdaKt.composableLambdaInstance(120581103, false, ComposableSingletonsN.lambda14);
    public static final ComposableLambda lambda50 = ComposableLambdaKt.composableLambdaInstance(1673668464, false, ComposableSingletonsN.lambda16);
    public static final ComposableLambda lambda51 = ComposableLambdaKt.composableLambdaInstance(1197023780, false, ComposableSingletonsN.lambda17);
    /**
     * Fields lambda52 to lambda57 wrap separate search, close, home and back-arrow icon classes,
     * each under its own key. Lambda53, lambda54 and lambda57 are three distinct close-style
     * classes, so pick the field by class, not by icon shape.
     */
    public static final ComposableLambda lambda52 = ComposableLambdaKt.composableLambdaInstance(-1220674621, false, SearchIcon.instance);
    public static final ComposableLambda lambda53 = ComposableLambdaKt.composableLambdaInstance(-1825110422, false, CloseIcon.instance);
    public static final ComposableLambda lambda54 = ComposableLambdaKt.composableLambdaInstance(-1482915359, false, CloseActionIcon.instance);
    public static final ComposableLambda lambda55 = ComposableLambdaKt.composableLambdaInstance(908179110, false, HomeIcon.instance);
    public static final ComposableLambda lambda56 = ComposableLambdaKt.composableLambdaInstance(107077250, false, BackArrowIcon.instance);
    public static final ComposableLambda lambda57 = ComposableLambdaKt.composableLambdaInstance(1128826579, false, SecondaryCloseIcon.instance);
    public static final ComposableLambda lambda58 = ComposableLambdaKt.composableLambdaInstance(-1963846089, false, ComposableSingletonsN.lambda18);
    public static final ComposableLambda lambda59 = ComposableLambdaKt.composableLambdaInstance(-83753440, false, ComposableSingletonsN.lambda19);
    /**
     * Wraps FolderIcon under key 678979069, the same key its trace call reports.
     */
    public static final ComposableLambda lambda60 = ComposableLambdaKt.composableLambdaInstance(678979069, false, FolderIcon.instance);

    /**
     * Only four fields have getters. Each getter returns the same static instance that reading the
     * field gives, so either form can be used.
     */
    public static ComposableLambda getLambda43() {
        return lambda43;
    }

    public static ComposableLambda getLambda46() {
        return lambda46;
    }

    public static ComposableLambda getLambda49() {
        return lambda49;
    }

    public static ComposableLambda getLambda50() {
        return lambda50;
    }
}
