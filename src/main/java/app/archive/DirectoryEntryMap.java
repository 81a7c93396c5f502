/*
 * Fills, once at class load, a table with one slot per EntryType constant: slot 1 holds case 1,
 * slot 0 holds case 2, and any other slot stays 0.
 */
package app.archive;

/**
 * Maps {@link EntryType} ordinals to switch case indices.
 */
public abstract class DirectoryEntryMap {
    public static final int[] $SwitchMap$app$archive$EntryType;

    static {
        int[] map = new int[EntryType.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$archive$EntryType = map;
    }
}
