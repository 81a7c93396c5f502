/*
 * Hosts a Material3 SnackbarHost bound to one SnackbarHostState, as a slot body that four screens
 * share. The kind fixed at construction picks which screen's trace key and label are used, and
 * also sets the changed and final arguments passed to SnackbarHost. Each branch repeats the same
 * skip test before drawing.
 */
package app.ui.screens;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Snackbar host slot shared by several screens; kind selects the screen.
 */
public final class SnackbarHostLambda implements Function2 {

    /**
     * The values 0, 1 and 2 select the browser, category and storage search variants, and any
     * other value, such as 3, uses the trash variant.
     */
    public final int kind;
    /**
     * The state is shared with the screen that created this object, so snackbars shown through it
     * appear in this host.
     */
    public final SnackbarHostState snackbarHostState;

    public SnackbarHostLambda(final SnackbarHostState snackbarHostState,
                              final int kind) {
        this.kind = kind;
        this.snackbarHostState = snackbarHostState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer starter = (Composer) composerArg;
        final int REFSIZE = 3;
        // The same bit test applies in every branch. For example, changed = 2 lets a skipping
        // composer jump past the host, while 3 redraws it.
        int changed = ((Number) changedArg).intValue();
        // Arrow-form cases do not fall through, so exactly one branch runs per call.
        switch (this.kind) {
            case 0 -> {
                // Skip recomposition when the inputs are unchanged
                if ((changed & REFSIZE) == 2 && starter.getSkipping()) {
                    starter.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                -458867443, changed, -1,
                                "com.zenletor.ui.screens.BrowserScreen.<anonymous> (BrowserScreen.kt:494)"
                        );
                    }

                    // The modifier and snackbar arguments are null, and REFSIZE << 1 is 3 << 1 =
                    // 6, which is passed as the changed argument here, with 6 also as the last
                    // argument.
                    SnackbarHostKt.SnackbarHost(
                            this.snackbarHostState,
                            null,
                            null,
                            starter,
                            REFSIZE << 1,
                            6);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }
            case 1 -> {
                if ((changed & REFSIZE) == 2 && starter.getSkipping()) {
                    starter.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                -92102864, changed, -1,
                                "com.zenletor.ui.screens.CategoryContent.<anonymous> (CategoryScreen.kt:141)");
                    }
                    // This branch passes 0 as the changed argument where the browser branch passes
                    // 6, and still passes 6 as the last argument.
                    SnackbarHostKt.SnackbarHost(
                            this.snackbarHostState,
                            null,
                            null,
                            starter,
                            0,
                            6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }
            case 2 -> {
                if ((changed & REFSIZE) == 2 && starter.getSkipping()) {
                    starter.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                -1232657858, changed, -1,
                                "com.zenletor.ui.screens.StorageSearchContent.<anonymous> " +
                                        "(StorageSearchScreen.kt:172)");
                    }
                    // The last argument is REFSIZE << 1, which is 6, so the values here match the
                    // category branch: 0 changed and 6 last.
                    SnackbarHostKt.SnackbarHost(
                            this.snackbarHostState,
                            null,
                            null,
                            starter,
                            0,
                            REFSIZE << 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }
            // The trash variant is the catch-all, so an unexpected kind still draws a host rather
            // than failing.
            default -> {
                    if ((changed & REFSIZE) == 2 && starter.getSkipping()) {
                        starter.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(
                                    1221156428, changed, -1,
                                    "com.zenletor.ui.screens.TrashScreen.<anonymous> (TrashScreen.kt:106)");
                        }

                        // The arguments are the same as in the browser branch: 6 as the changed
                        // argument and 6 as the last argument.
                        SnackbarHostKt.SnackbarHost(
                                this.snackbarHostState,
                                null,
                                null,
                                starter,
                                REFSIZE << 1,
                                6
                        );

                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
            }

        }

        // Every branch ends here, so the return value is always Unit.
        return Unit.INSTANCE;
    }
}
