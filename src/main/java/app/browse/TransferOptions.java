package app.browse;

import app.archive.TransferProgressState;

public final class TransferOptions {
   public TransferProgressState stage;
   public long current;
   public long total;
   public final C1.a_2 callback;
   public final long interval;

   /**
    * stage starts null, and current and total start at 0.
    */
   public TransferOptions() {
      DefaultAction action = DefaultAction.INSTANCE;
      this.callback = action;
      this.interval = 250000000L;
   }
}
