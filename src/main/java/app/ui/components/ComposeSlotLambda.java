/*
 * Supplies the content of composable slots for dialog confirm buttons, icon buttons and two top
 * app bars, choosing the content by value and wiring each button to the same onClick. Each branch
 * first reads the changed flags and skips when the composer allows it. Otherwise it opens a trace
 * section, emits one Material 3 component and closes the trace. Branches 11 and 13 build top app
 * bars whose navigation slot is a remembered instance of this same class with value 10 or 12. This
 * ties those pairs together at runtime.
 */
package app.ui.components;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.screens.CategoryComposables;
import app.ui.screens.ComposableLambdaHolder;
import app.ui.screens.ComposableLambdaHolder2;
import app.ui.screens.ComposableSingletons;
import app.ui.screens.StorageSearchLambdaSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable slot shared by several dialogs and app bars; value selects which button or bar is rendered.
public final class ComposeSlotLambda implements Function2 {
   /**
    * Click handler given unchanged to the button of whichever branch runs. In branches 11 and 13
    * it is handed down to the nested instance, so the app bar's navigation icon fires it.
    */
   public final Function0 onClick;
   /**
    * Selects the branch. 0 to 14 each have their own case, and every other int, negative included,
    * renders the default icon button.
    */
   public final int value;

    public ComposeSlotLambda(int value, Function0 onClick) {
        this.value = value;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (value) {
            case 0:
                Composer composer0 = (Composer) composer;
                int flags0 = ((Number)changed).intValue();
                // Skips this branch's content, keeping what was emitted before, when the low two
                // bits of changed equal 2 and the composer reports skipping. For example, changed
                // 6 gives 6 & 3 = 2 and may skip, while changed 1 gives 1 and always renders.
                // Every branch repeats this check before emitting anything.
                if ((flags0 & 3) == 2 && composer0.getSkipping()) {
                    composer0.skipToGroupEnd();
                } else {
                    // Tracing runs only while a trace is in progress. traceEventStart must be
                    // matched by traceEventEnd after the component, and the string argument is
                    // only a label for that trace.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2099423505, flags0, -1, "com.zenletor.ui.components.ArchiveNameDialog.<anonymous> (ArchiveNameDialog.kt:54)");
                    }

                    // Every TextButton branch passes the same arguments except the label
                    // composable. To change one button's text, change the label field it names,
                    // not this call.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ArchiveNameContent.nameLambda, composer0, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // Same shape as branch 0, with the report label and its own trace key.
            case 1:
                Composer composer1 = (Composer) composer;
                int flags1 = ((Number)changed).intValue();
                if ((flags1 & 3) == 2 && composer1.getSkipping()) {
                    composer1.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-635957222, flags1, -1, "com.zenletor.ui.components.ArchiveReportDialog.<anonymous> (ArchiveReportDialog.kt:64)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ArchiveReportContent.reportLambda, composer1, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // Branches 2 to 6 are confirm buttons whose labels come from ButtonStyle fields. They
            // differ only in that field and the trace key.
            case 2:
                Composer composer2 = (Composer) composer;
                int flags2 = ((Number)changed).intValue();
                if ((flags2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1322263861, flags2, -1, "com.zenletor.ui.components.ConnectionDialog.<anonymous> (Dialogs.kt:456)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ButtonStyle.connectLabel, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // The create button, built the same way with ButtonStyle.createLabel.
            case 3:
                Composer composer3 = (Composer) composer;
                int flags3 = ((Number)changed).intValue();
                if ((flags3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1172386196, flags3, -1, "com.zenletor.ui.components.CreateItemDialog.<anonymous> (Dialogs.kt:88)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ButtonStyle.createLabel, composer3, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            case 4:
                Composer composer4 = (Composer) composer;
                int flags4 = ((Number)changed).intValue();
                if ((flags4 & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2038501617, flags4, -1, "com.zenletor.ui.components.DeleteConfirmDialog.<anonymous> (Dialogs.kt:146)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ButtonStyle.deleteLabel, composer4, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // The key dialog's button, built with ButtonStyle.keyLabel. Its trace key is the only
            // positive one among branches 0 to 6.
            case 5:
                Composer composer5 = (Composer) composer;
                int flags5 = ((Number)changed).intValue();
                if ((flags5 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(20894650, flags5, -1, "com.zenletor.ui.components.GeneratedPublicKeyDialog.<anonymous> (Dialogs.kt:547)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ButtonStyle.keyLabel, composer5, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            case 6:
                Composer composer6 = (Composer) composer;
                int flags6 = ((Number)changed).intValue();
                if ((flags6 & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(454516664, flags6, -1, "com.zenletor.ui.components.RenameDialog.<anonymous> (Dialogs.kt:127)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ButtonStyle.renameLabel, composer6, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // Branch 7 switches from a text button to an icon button whose icon content comes from
            // CategoryComposables.categoryLambda1.
            case 7:
                Composer composer7 = (Composer) composer;
                int flags7 = ((Number)changed).intValue();
                if ((flags7 & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1211925928, flags7, -1, "com.zenletor.ui.screens.CategoryContent.<anonymous>.<anonymous> (CategoryScreen.kt:133)");
                    }

                    // Every IconButton branch (7, 10, 12 and default) passes the same arguments
                    // except the icon composable.
                    IconButtonKt.IconButton(onClick, null, false, null, null, CategoryComposables.categoryLambda1, composer7, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // Branches 8 and 9 share one trace label but use different label lambdas, lambda6 and
            // lambda7. Each instance fires its own onClick, so the two buttons act differently
            // only if built with different handlers.
            case 8:
                Composer composer8 = (Composer) composer;
                int flags8 = ((Number)changed).intValue();
                if ((flags8 & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2111322091, flags8, -1, "com.zenletor.ui.screens.ConnectionDeleteDialog.<anonymous> (ConnectionsScreen.kt:185)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ComposableSingletons.lambda6, composer8, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            case 9:
                Composer composer9 = (Composer) composer;
                int flags9 = ((Number)changed).intValue();
                if ((flags9 & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-712368489, flags9, -1, "com.zenletor.ui.screens.ConnectionDeleteDialog.<anonymous> (ConnectionsScreen.kt:190)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ComposableSingletons.lambda7, composer9, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // Reached through the nested instance that branch 11 creates; its trace key matches
            // the key branch 11 remembers it under. The local names are numbered out of order,
            // which has no effect.
            case 10:
                Composer composer11 = (Composer) composer;
                int flags11 = ((Number) changed).intValue();
                if ((flags11 & 3) == 2 && composer11.getSkipping()) {
                    composer11.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(179067352, flags11, -1, "com.zenletor.ui.screens.ConnectionsScreen.<anonymous>.<anonymous> (ConnectionsScreen.kt:72)");
                    }

                    // Back-style icon button whose click is the onClick that branch 11 handed
                    // down.
                    IconButtonKt.IconButton(onClick, null, false, null, null, ComposableSingletons.backIconLambda, composer11, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            // Branch 11 renders a whole top app bar rather than a single button.
            case 11:
                Composer composer10 = (Composer) composer;
                int flags10 = ((Number) changed).intValue();
                if ((flags10 & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-801658786, flags10, -1, "com.zenletor.ui.screens.ConnectionsScreen.<anonymous> (ConnectionsScreen.kt:69)");
                    }
                    // The title comes from ComposableSingletons.lambda1, and the navigation slot
                    // is a lambda remembered under the key that branch 10 traces. That lambda
                    // wraps a new instance with value 10 and this onClick. The colours take the
                    // current theme's surface colour as the first colour argument.
                    // rememberComposableLambda keeps one lambda object in the composition and
                    // updates its content, so building a new instance on each pass does not
                    // replace the slot.
                    AppBarKt.TopAppBar_GHTll3U(ComposableSingletons.lambda1, null, ComposableLambdaKt.rememberComposableLambda(179067352,
                            true, new ComposeSlotLambda(10, onClick), composer10, 54), null, 0.0F, null, TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(
                            MaterialTheme.INSTANCE.getColorScheme(composer10, MaterialTheme.$stable).getSurface_0d7_KjU(), 0L, 0L, 0L, 0L, composer10, TopAppBarDefaults.$stable << 15, 30),
                            null, composer10, 390, 186);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Nested navigation icon for branch 13's app bar, with ComposableLambdaHolder.lambda2
            // as its icon.
            case 12:
                Composer composer12 = (Composer) composer;
                int flags12 = ((Number) changed).intValue();
                if ((flags12 & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1244260876, flags12, -1, "com.zenletor.ui.screens.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:115)");
                    }
                    IconButtonKt.IconButton(onClick, null, false, null, null, ComposableLambdaHolder.lambda2, composer12, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Text button for the access dialog, labelled by ComposableLambdaHolder2.lambda2.
            case 13:
                Composer composer13 = (Composer) composer;
                int flags13 = ((Number) changed).intValue();
                if ((flags13 & 3) == 2 && composer13.getSkipping()) {
                    composer13.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2015162386, flags13, -1, "com.zenletor.ui.screens.SettingsScreen.<anonymous> (SettingsScreen.kt:112)");
                    }
                    // Same structure as branch 11, but with ComposableLambdaHolder.lambda1 as the
                    // title and a nested instance with value 12 remembered under branch 12's trace
                    // key.
                    AppBarKt.TopAppBar_GHTll3U(ComposableLambdaHolder.lambda1, null, ComposableLambdaKt.rememberComposableLambda(1244260876, true, new ComposeSlotLambda(12, onClick), composer13, 54), null, 0.0F, null, TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(
                            MaterialTheme.INSTANCE.getColorScheme(composer13, MaterialTheme.$stable).getSurface_0d7_KjU(), 0L, 0L, 0L, 0L, composer13, TopAppBarDefaults.$stable << 15, 30),
                            null, composer13, 390, 186);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer14 = (Composer) composer;
                int flags14 = ((Number) changed).intValue();
                if ((flags14 & 3) == 2 && composer14.getSkipping()) {
                    composer14.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-385540975, flags14, -1, "com.zenletor.ui.screens.ShizukuAccessDialog.<anonymous> (ShizukuAccessDialog.kt:66)");
                    }

                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ComposableLambdaHolder2.lambda2, composer14, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Catches every value not listed above. Adding a case here means moving any caller
            // that relies on an unlisted value.
            default:
                Composer composer15 = (Composer) composer;
                int flags15 = ((Number) changed).intValue();
                if ((flags15 & 3) == 2 && composer15.getSkipping()) {
                    composer15.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(590388422, flags15, -1, "com.zenletor.ui.screens.StorageSearchContent.<anonymous>.<anonymous> (StorageSearchScreen.kt:161)");
                    }
                    // Icon button whose icon is StorageSearchLambdaSet.lambdaB.
                    IconButtonKt.IconButton(onClick, null, false, null, null, StorageSearchLambdaSet.lambdaB, composer15, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }

    }
}
