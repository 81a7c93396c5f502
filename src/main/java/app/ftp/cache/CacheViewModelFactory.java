/*
 * Factory whose a method ignores the requested class and returns a new CacheViewModel on every
 * call.
 */
package app.ftp.cache;

public final class CacheViewModelFactory implements androidx.lifecycle.Q_2 {
    @Override
    public androidx.lifecycle.O_2 a(Class modelClass) {
        return new CacheViewModel();
    }
}
