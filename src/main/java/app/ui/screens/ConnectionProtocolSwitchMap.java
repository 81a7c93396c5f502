/*
 * Builds a lookup table from each connection protocol's ordinal to a small case number, so a
 * switch over protocols can branch on ints. The table is filled once when the class initializes
 * and is read through the public static array.
 */
package app.ui.screens;

import com.zenletor.data.model.ConnectionProtocol;

// Maps each protocol's ordinal to its case index in a switch.
public abstract class ConnectionProtocolSwitchMap {
    /**
     * Indexed by ordinal. Entries for protocols not listed below stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$zenletor$data$model$ConnectionProtocol;

    static {
        // Sized from the live enum, so every ordinal is a valid index, even if constants are added
        // later.
        int[] ordinals = new int[ConnectionProtocol.values().length];
        try {
            ordinals[ConnectionProtocol.SFTP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ConnectionProtocol.FTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ConnectionProtocol.SMB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ConnectionProtocol.WEBDAV.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$zenletor$data$model$ConnectionProtocol = ordinals;
    }
}
