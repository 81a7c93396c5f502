/*
 * Value holder that pairs a list of paths with a flag saying whether they came from a selection.
 * Equality, hashing and the text form all depend on both fields.
 */
package app.ui.screens;

import java.util.List;

public final class FileActionTargets {
    public final List paths;
    public final boolean fromSelection;

    public FileActionTargets(List list, boolean z) {
        this.paths = list;
        this.fromSelection = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileActionTargets)) {
            return false;
        }
        FileActionTargets fileActionTargets = (FileActionTargets) obj;
        // Lists compare element by element in order, so the same paths in another order are
        // unequal; a null paths field throws here and in hashCode.
        if (!this.paths.equals(fileActionTargets.paths) || this.fromSelection != fileActionTargets.fromSelection) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: an empty list hashes to 1 and false to 1237, giving 1 * 31 + 1237 = 1268.
        return Boolean.hashCode(this.fromSelection) + (this.paths.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FileActionTargets(paths=" + this.paths + ", fromSelection=" + this.fromSelection + ")";
    }
}
