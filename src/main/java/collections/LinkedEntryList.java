/*
 * Keeps key-value entries in a doubly linked list with head and tail, and records every iterator
 * it hands out in a WeakHashMap so that remove can notify them. get walks from head, and remove
 * unlinks one entry and joins its neighbours. equals, hashCode and toString all traverse the list
 * through iterator.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedEntryList implements Iterable {
   public LinkedEntry head;
   public LinkedEntry tail;
   /**
    * Weak keys let an iterator be collected once its user drops it, and the stored value is always
    * FALSE.
    */
   public final WeakHashMap iterators = new WeakHashMap();
   public int size = 0;

   public LinkedEntry get(Object obj) {
      LinkedEntry entry = this.head;

      while(entry != null) {
         // Uses the stored key's equals, so obj may be null, but an entry with a null key would
         // throw NullPointerException.
         if (entry.key.equals(obj)) {
            return entry;
         }

         entry = entry.next;
      }

      return null;
   }

   public Object remove(Object obj) {
      LinkedEntry entry = this.get(obj);
      if (entry == null) {
         // An absent key and a present key with a null value both yield null.
         return null;
      } else {
         --this.size;
         // Live iterators are notified before the entry is unlinked
         if (!this.iterators.isEmpty()) {
            for (EntryListener listener : (Set<EntryListener>)this.iterators.keySet()) {
               listener.onRemove(entry);
            }
         }

         // For example, removing B from A, B, C sets A.next to C and C.previous to A. Removing the
         // head or the tail moves head or tail instead.
         LinkedEntry previous = entry.previous;
         if (previous != null) {
            previous.next = entry.next;
         } else {
            this.head = entry.next;
         }

         LinkedEntry next = entry.next;
         if (next != null) {
            next.previous = previous;
         } else {
            this.tail = previous;
         }

         // Clearing the removed entry's links stops it from pointing back into the list.
         entry.next = null;
         entry.previous = null;
         return entry.value;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof LinkedEntryList)) {
         return false;
      } else {
         LinkedEntryList list = (LinkedEntryList)other;
         // Lists of different size are unequal without walking either one.
         if (this.size != list.size) {
            return false;
         }

         Iterator itr1 = this.iterator();
         Iterator itr2 = list.iterator();

         while(itr1.hasNext() && itr2.hasNext()) {
            Map.Entry entry1 = (Map.Entry)itr1.next();
            Object entry2 = itr2.next();
            if (entry1 == null && entry2 != null || entry1 != null && !entry1.equals(entry2)) {
               return false;
            }
         }

         return !itr1.hasNext() && !itr2.hasNext();
      }
   }

   @Override
   public final int hashCode() {
      int hash = 0;
      Iterator itr = this.iterator();

      while(itr.hasNext()) {
         // Summing makes the hash independent of order, and equal lists, which match entry by
         // entry, still give the same sum.
         hash += ((Map.Entry)itr.next()).hashCode();
      }

      return hash;
   }

   @Override
   public final Iterator iterator() {
      EntryIterator itr = new EntryIterator(this.head, this.tail, 0);
      // Every call registers its iterator, including the ones that equals, hashCode and toString
      // create for themselves.
      this.iterators.put(itr, Boolean.FALSE);
      return itr;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("[");
      Iterator itr = this.iterator();

      while(itr.hasNext()) {
         builder.append(((Map.Entry)itr.next()).toString());
         if (itr.hasNext()) {
            builder.append(", ");
         }
      }

      // An empty list prints as [].
      builder.append("]");
      return builder.toString();
   }
}
