package app.ui.components;

import com.zenletor.data.model.FileSource;

// Maps FileSource ordinals to the case numbers used by switches over it.
public abstract class FileSourceSwitchMap {
    public static final int[] $SwitchMap$com$zenletor$data$model$FileSource;

    static {
        // Each try skips a constant the enum lacks. Unassigned ordinals stay 0 and match no case.
        int[] cases = new int[FileSource.values().length];
        try {
            cases[FileSource.LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[FileSource.SAF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zenletor$data$model$FileSource = cases;
    }
}
