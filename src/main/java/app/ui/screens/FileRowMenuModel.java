/*
 * Wraps a list of menu actions so two models compare equal exactly when their lists hold equal
 * elements in the same order.
 */
package app.ui.screens;

import java.util.ArrayList;

public final class FileRowMenuModel {
    /**
     * Held by reference, so changes made to the list later also change equality and hash.
     */
    public final ArrayList actions;

    public FileRowMenuModel(ArrayList arrayList) {
        this.actions = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality delegates wholly to the list; a model holding a null list throws here.
        if (!(obj instanceof FileRowMenuModel) || !this.actions.equals(((FileRowMenuModel) obj).actions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same as the list's own hash, so two models that are equal always hash the same.
        return this.actions.hashCode();
    }

    @Override
    public final String toString() {
        return "FileRowMenuModel(actions=" + this.actions + ")";
    }
}
