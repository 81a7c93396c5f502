/*
 * Orders FileItem objects by one key fixed at construction: size, last-modified time or directory
 * flag, each compared through C0.b_2.o.
 */
package app.browse;

import com.zenletor.data.model.FileItem;

import java.util.Comparator;

public final class FileItemComparator implements Comparator {
   // 0: by size, 1: by modification time, otherwise directories first
   public final int kind;

   public FileItemComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.kind) {
      case 0:
         return C0.b_2.o(((FileItem)first).getSize(), ((FileItem)second).getSize());
      case 1:
         return C0.b_2.o(((FileItem)first).getLastModified(), ((FileItem)second).getLastModified());
      default:
         // Arguments go in second before first here, the reverse of the other two cases.
         return C0.b_2.o(((FileItem)second).isDirectory(), ((FileItem)first).isDirectory());
      }
   }
}
