/*
 * Orders FileItem objects by a primary SortComparator and breaks ties with a second Comparator
 * applied to their names.
 */
package app.browse;

import com.zenletor.data.model.FileItem;

import java.util.Comparator;

import sorting.SortComparator;

public final class CompositeFileComparator implements Comparator {
   public final SortComparator $primary;
   public final Comparator $secondary;

   public CompositeFileComparator(SortComparator primary, Comparator secondary) {
      this.$primary = primary;
      this.$secondary = secondary;
   }

   @Override
   public final int compare(Object first, Object second) {
      int result = this.$primary.compare(first, second);
      // For example, two files whose primary result is 0 are ordered by comparing their getName
      // values. Both arguments must be FileItem here, or the cast throws ClassCastException.
      return result != 0 ? result : this.$secondary.compare(((FileItem)first).getName(), ((FileItem)second).getName());
   }
}
