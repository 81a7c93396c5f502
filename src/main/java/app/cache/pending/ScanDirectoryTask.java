/*
 * Resume state for FileDownloader.downloadItem. It holds that method's locals across suspension:
 * the downloader, an IntPair, a File and an Iterator, among others.
 */
package app.cache.pending;

import java.io.File;
import java.util.Iterator;

public final class ScanDirectoryTask extends u1.c_2 {

   public FileDownloader L$0;
   public Object L$1;
   public IntPair L$2;
   public C1.c_2 L$3;
   public File L$4;
   public Iterator L$5;
   public Object result;
   public int label;
   public final FileDownloader this$0;

   public ScanDirectoryTask(FileDownloader owner, u1.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      // downloadItem's result is returned directly, without a suspended-marker check or wrapping.
      return this.this$0.downloadItem(null, null, null, null, null, this);
   }
}
