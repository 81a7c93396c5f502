/*
 * Loading the class runs a static block that builds one ThreadLocal and stores it in no field.
 */
package app.ftp.cache;

public final class ThreadLocalHolder {
    static {
        new ThreadLocal<>();
    }
}
