/*
 * Shows either a bookmark-remove or a bookmark-add icon inside an icon button, chosen by the flag
 * fixed at construction. Unlike the singleton icon classes, a new instance is built for each flag
 * value. A test tag lets UI tests tell which of the two icons is on screen.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.BookmarkAddKt;
import androidx.compose.material.icons.filled.BookmarkRemoveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.TestTagKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BookmarkToggleIcon implements Function2 {
    /**
     * True means the item is already bookmarked, so the icon offered is the remove one.
     */
    public final boolean bookmarked;

    public BookmarkToggleIcon(boolean bookmarked) {

        this.bookmarked = bookmarked;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.runtime.Composer $this$IconButton = (androidx.compose.runtime.Composer) p0;
        int $changed = ((Number) p1).intValue();
        if (($changed & 3) == 2 && $this$IconButton.getSkipping()) {
            $this$IconButton.skipToGroupEnd();

        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(464149916, $changed, -1, "com.zenletor.ui.screens.FolderMenuItems.<anonymous> (BrowserScreen.kt:1977)");
            }
            Icons.Filled filled = Icons.Filled.INSTANCE;
            // Example: bookmarked = true gives BookmarkRemove with the tag "bookmark-remove-icon",
            // and false gives BookmarkAdd with "bookmark-add-icon". The icon and the tag both read
            // the same field, so they always agree.
            ImageVector imageVectorBookmarkRemove = this.bookmarked ? BookmarkRemoveKt.getBookmarkRemove(filled) : BookmarkAddKt.getBookmarkAdd(filled);
            Modifier modifierTestTag = TestTagKt.testTag(Modifier.Companion, this.bookmarked ? "bookmark-remove-icon" : "bookmark-add-icon");
            int i = 48;
            androidx.compose.runtime.Composer composerStartRestartGroup = $this$IconButton;
            ScreenCompose.Icon(imageVectorBookmarkRemove, (String) null, modifierTestTag, 0L, composerStartRestartGroup, i, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
