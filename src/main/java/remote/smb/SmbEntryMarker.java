/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package remote.smb;

public interface SmbEntryMarker {
}
