/*
 * Immutable scroll position made of an item index plus an offset, with value equality. ZERO is a
 * shared instance for the start.
 */
package app.browse;

public final class ScrollPosition {
    public static final ScrollPosition ZERO = new ScrollPosition(0, 0);
    public final int index;
    public final int offset;

    public ScrollPosition(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollPosition)) {
            return false;
        }
        ScrollPosition scrollPosition = (ScrollPosition) other;
        if (this.index != scrollPosition.index) {
            return false;
        }
        return this.offset == scrollPosition.offset;
    }

    @Override
    public final int hashCode() {
        // The hash is index times 31 plus offset, so index 2 with offset 5 gives 67, and equal
        // positions always share a hash.
        return Integer.hashCode(this.offset) + (Integer.hashCode(this.index) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("ScrollPosition(index=").append(this.index).append(", offset=");
        return append.append(this.offset).append(")").toString();
    }
}
