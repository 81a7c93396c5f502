/*
 * Sorts items by handing one key from each argument to the wrapped Comparator, with type choosing
 * the key: the text field of a TextChangeListener, or a FileItem's name or extension.
 */
package remote.smb;

import com.zenletor.data.model.FileItem;

import java.util.Comparator;

public final class FileItemComparator implements Comparator {
   // 0: by text, 1: by file name, otherwise by file extension
   public final int type;
   public final Comparator comparator;

   public FileItemComparator(Comparator comparator, int type) {
      this.type = type;
      this.comparator = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      // Both arguments must be of the type the mode expects, or the cast throws
      // ClassCastException; any type other than 0 or 1 compares by extension.
      switch(this.type) {
      case 0:
         String firstText = ((TextChangeListener)first).text;
         String secondText = ((TextChangeListener)second).text;
         return this.comparator.compare(firstText, secondText);
      case 1:
         return this.comparator.compare(((FileItem)first).getName(), ((FileItem)second).getName());
      default:
         return this.comparator.compare(((FileItem)first).getExtension(), ((FileItem)second).getExtension());
      }
   }
}
