/*
 * Builds, once, a table with one slot per FileSource constant, putting case 1 at LOCAL's ordinal
 * and case 2 at SAF's; other slots stay 0.
 */
package app.audio;

import com.zenletor.data.model.FileSource;

/**
 * Maps {@link FileSource} ordinals to switch case indices.
 */
public abstract class FileSourceMap {
    public static final int[] $SwitchMap$com$zenletor$data$model$FileSource;

    static {
        int[] map = new int[FileSource.values().length];
        // Each write sits in its own try, so a missing constant leaves only its own slot at 0.
        try {
            map[FileSource.LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[FileSource.SAF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$zenletor$data$model$FileSource = map;
    }
}
