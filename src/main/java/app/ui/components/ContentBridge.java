/*
 * Wraps one of two composables as a function of composer and int so it can be re-run. kind 0
 * renders the translation contribution button, and any other kind renders SafAccessCard, both with
 * the same content callback.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screens.HomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentBridge implements Function2 {
    public final Function0 content;
    public final int changeFlags;
    public final int kind;

    public ContentBridge(int changeFlags, int kind, Function0 content) {
        this.kind = kind;
        this.content = content;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The incoming int is read but not used. The stored changeFlags, with the lowest bit set
        // and passed through updateChangedFlags, are sent on instead.
        Composer comp = (Composer) composer;
        ((Number) changed).intValue();
        switch (this.kind) {
            case 0:
                TranslationContributionKt.TranslationContributionButton(this.content, comp, RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 0x1));
                return Unit.INSTANCE;
            default:
                HomeScreenKt.SafAccessCard(this.content, (Composer) comp, RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 0x1));
                return Unit.INSTANCE;
        }
    }
}
