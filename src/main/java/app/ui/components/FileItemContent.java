/*
 * Reruns FileThumbnail.FileThumbnailOrIcon with a stored file item, size, modifier, icon spec and
 * two flag values whenever Compose invokes it with a Composer and an Integer. All six branches
 * make the same call, so kind has no effect on what is drawn. The incoming Integer is unboxed and
 * ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.zenletor.data.model.FileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for {@link FileThumbnail#FileThumbnailOrIcon}.
 */
public final class FileItemContent implements Function2 {
    /**
     * Takes values from 0 to 4 plus any other value. Because every branch is identical, no value
     * changes behaviour.
     */
    public final int kind;
    public final FileItem item;
    public final float size;
    public final Modifier modifier;
    /**
     * Passed through unchanged as the icon spec argument.
     */
    public final FileIconSpec actions;
    /**
     * ORed with 1 before updateChangedFlags, so each rerun is marked as forced.
     */
    public final int changedBits;
    /**
     * Unlike changedBits, this value is passed to the composable as is. It tells which optional
     * parameters use their defaults.
     */
    public final int defaultBits;

    public FileItemContent(FileItem item, float size, Modifier modifier, FileIconSpec actions, int changedBits, int defaultBits, int kind) {
        this.kind = kind;
        this.item = item;
        this.size = size;
        this.modifier = modifier;
        this.actions = actions;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public Object invoke(Object c, Object flagsObj) {
        // Adding or changing a kind here only matters if the branches are made to differ. Today
        // any int, including a negative one, gives the same call.
        switch (kind) {
            case 0: {
                Composer c_ = (Composer) c;
                ((Integer) flagsObj).intValue();
                // For example, a changedBits of 4 becomes 5 before updateChangedFlags, while
                // defaultBits is forwarded unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                FileThumbnail.FileThumbnailOrIcon(item, size, modifier, actions, c_, updateChangedFlags, defaultBits);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer c_ = (Composer) c;
                ((Integer) flagsObj).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // Same call as branch 0.
                FileThumbnail.FileThumbnailOrIcon(item, size, modifier, actions, c_, updateChangedFlags, defaultBits);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer c_ = (Composer) c;
                ((Integer) flagsObj).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                FileThumbnail.FileThumbnailOrIcon(item, size, modifier, actions, c_, updateChangedFlags, defaultBits);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer c_ = (Composer) c;
                ((Integer) flagsObj).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                FileThumbnail.FileThumbnailOrIcon(item, size, modifier, actions, c_, updateChangedFlags, defaultBits);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer c_ = (Composer) c;
                ((Integer) flagsObj).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                FileThumbnail.FileThumbnailOrIcon(item, size, modifier, actions, c_, updateChangedFlags, defaultBits);
                return Unit.INSTANCE;
            }
            default: {
                Composer c_ = (Composer) c;
                ((Integer) flagsObj).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // The default branch handles every kind outside 0 to 4 with the same call as the
                // other branches.
                FileThumbnail.FileThumbnailOrIcon(item, size, modifier, actions, c_, updateChangedFlags, defaultBits);
                return Unit.INSTANCE;
            }
        }
    }
}
