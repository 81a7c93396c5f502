/*
 * Maps each ConnectionProtocol ordinal to a small case number so that a switch can branch on it:
 * SFTP is 1, FTP is 2, SMB is 3 and WEBDAV is 4. Any other constant keeps 0.
 */
package app.cache.pending;

import com.zenletor.data.model.ConnectionProtocol;

public abstract class ProtocolSwitchMap {
    public static final int[] $SwitchMap$com$zenletor$data$model$ConnectionProtocol;

    static {
        int[] mapping = new int[ConnectionProtocol.values().length];
        try {
            // Each entry sits in its own try, so a constant missing from the enum at run time
            // skips only that entry and does not fail the whole initializer.
            mapping[ConnectionProtocol.SFTP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConnectionProtocol.FTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConnectionProtocol.SMB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConnectionProtocol.WEBDAV.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zenletor$data$model$ConnectionProtocol = mapping;
    }
}
