/*
 * Immutable pair that binds a name string to a DownloadRequest target.
 */
package app.ftp.cache;

public final class NamedRef {
    public final String name;
    public final DownloadRequest target;

    public NamedRef(String name, DownloadRequest target) {
        this.name = name;
        this.target = target;
    }
}
