/*
 * Value holder pairing a label resource id with a list of themes, with equality and hashing over
 * both fields.
 */
package app.ui.screens;

import java.util.List;

public final class ThemeCategory {
    public final int labelRes;
    public final List themes;

    public ThemeCategory(int labelRes, List themes) {
        this.labelRes = labelRes;
        this.themes = themes;
    }

    public final List getThemes() {
        return this.themes;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ThemeCategory)) {
            return false;
        }
        ThemeCategory themeCategory = (ThemeCategory) object;
        // themes must be non-null, since equals and hashCode dereference it. List equality
        // compares elements in order.
        return this.labelRes == themeCategory.labelRes && this.themes.equals(themeCategory.themes);
    }

    @Override
    public final int hashCode() {
        // For labelRes 5 and an empty list, this gives 5*31 + 1 = 156.
        return this.themes.hashCode() + (Integer.hashCode(this.labelRes) * 31);
    }

    @Override
    public final String toString() {
        return "ThemeCategory(labelRes=" + this.labelRes + ", themes=" + this.themes + ")";
    }
}
