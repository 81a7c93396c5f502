/*
 * Mutable pair of ints, kept across suspension by ScanDirectoryTask.
 */
package app.cache.pending;

public final class IntPair {
   public int first;
   public int second;
}
