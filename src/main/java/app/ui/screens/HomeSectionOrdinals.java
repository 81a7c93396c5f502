/*
 * Static lookup built once when the class loads. It turns each listed HomeSection ordinal into a
 * fixed label from 1 to 6, so a switch on those labels does not depend on the enum's declaration
 * order.
 */
package app.ui.screens;

import com.zenletor.data.model.HomeSection;

/**
 * Maps {@link HomeSection} ordinals to the case labels of a switch over home sections.
 */
public abstract class HomeSectionOrdinals {

    /**
     * Indexed by ordinal. Any constant not listed below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$zenletor$data$model$HomeSection;

    static {
        int[] mapping = new int[HomeSection.values().length];
        // Each assignment is wrapped on its own, so a constant missing at run time raises
        // NoSuchFieldError and leaves only its own slot at 0.
        try {
            mapping[HomeSection.STORAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeSection.ACTIVE_SESSIONS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeSection.QUICK_ACCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeSection.REMOTE_CONNECTIONS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeSection.BOOKMARKS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[HomeSection.FOLDERS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zenletor$data$model$HomeSection = mapping;
    }
}
