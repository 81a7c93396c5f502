/*
 * Makes daemon threads whose name is picked by kind. Kinds 0 to 3 each select one of four fixed
 * names, and every other value gets the default name. Because they are daemons, these threads do
 * not keep the JVM running once all non-daemon threads have ended.
 */
package app.cache.pending;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedDaemonThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Thread thread = new Thread(runnable, "root-timeout");
                thread.setDaemon(true);
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable, "root-cleanup");
                thread2.setDaemon(true);
                return thread2;
            case 2:
                Thread thread3 = new Thread(runnable, "transfer-abort");
                thread3.setDaemon(true);
                return thread3;
            case 3:
                Thread thread4 = new Thread(runnable, "webdav-expiry");
                thread4.setDaemon(true);
                return thread4;
            // Negative kinds and any kind above 3 also end up here.
            default:
                Thread thread5 = new Thread(runnable, "shizuku-transfer-timeout");
                thread5.setDaemon(true);
                return thread5;
        }
    }
}
