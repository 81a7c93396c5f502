/*
 * Holds a transfer stage, current and total counts, a clock and an interval. The stage starts null
 * and both counts start at 0.
 */
package app.browse;

import app.archive.TransferProgressState;

public final class TransferOptions {
   public TransferProgressState stage;
   public long current;
   public long total;
   public final kotlin.jvm.functions.Function0<Long> callback;
   public final long interval;

   public TransferOptions() {
      this.callback = System::nanoTime;
      // 250,000,000 in System.nanoTime units is a quarter second.
      this.interval = 250000000L;
   }
}
