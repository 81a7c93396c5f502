/*
 * Comparator chosen by kind: 0 sorts TrashEntry values with the largest getDeletedAt first; any
 * other kind sorts files by path length, longest first.
 */
package app.cache.pending;

import com.zenletor.data.model.TrashEntry;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
   public final int kind;

   public SortComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (kind) {
         case 0:
            // Swapping the arguments reverses the order; compareValues counts null as smallest, so
            // entries with a null deletion value sort last.
            return kotlin.comparisons.ComparisonsKt.compareValues(((TrashEntry)second).getDeletedAt(), ((TrashEntry)first).getDeletedAt());
         default:
            // For example, paths of length 9 and 4 are compared as 4 against 9, giving a negative
            // result, so the 9-character path comes first.
            return kotlin.comparisons.ComparisonsKt.compareValues(((File)second).getPath().length(), ((File)first).getPath().length());
      }
   }
}
