/*
 * Adds a HashMap to LinkedEntryList so that get becomes a hash lookup rather than a walk from
 * head.
 */
package collections;

import java.util.HashMap;

public final class LinkedEntryIndex extends LinkedEntryList {
   public final HashMap index;

   public LinkedEntryIndex() {
      this.index = new HashMap();
   }

   @Override
   public final LinkedEntry get(Object obj) {
      return (LinkedEntry)this.index.get(obj);
   }

   @Override
   public final Object remove(Object k) {
      // The parent remove finds the entry through this class's get, so index must still hold the
      // key until the parent call returns.
      Object removed = super.remove(k);
      this.index.remove(k);
      return removed;
   }
}
