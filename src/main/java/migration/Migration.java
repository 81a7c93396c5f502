package migration;

/**
 * A schema migration step from {@link #startVersion} to {@link #endVersion}.
 */
public abstract class Migration {
    /**
     * Versions are plain ints, and the constructor does not check that endVersion differs from or
     * follows startVersion.
     */
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Applies this migration's schema change.
     */
    public abstract void migrate(c0.a_2 connection);
}
