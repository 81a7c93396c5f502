/*
 * Mutable holder pairing a raw ArrayList of items with a title string.
 */
package app.ftp.cache;

import java.util.ArrayList;

public final class Registry {
    public final ArrayList items = new ArrayList();
    public String title;
}
