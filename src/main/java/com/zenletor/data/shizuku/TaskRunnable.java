/*
 * Scheduled work for a write job, chosen by mode; CopyTask schedules mode 1 to run 30 s after a
 * copy ends.
 */
package com.zenletor.data.shizuku;

public final class TaskRunnable implements Runnable {
   // 0 aborts a still open, untaken write; any other value expires the job
   public final int mode;
   public final WriteSessionStub job;

   public TaskRunnable(WriteSessionStub job, int mode) {
      this.mode = mode;
      this.job = job;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0: {
         WriteSessionStub session = this.job;
         synchronized(session) {
            // Tested under the job's lock, so no other synchronized change to writeTaken or state
            // can come between the test and the abort.
            if(!session.writeTaken && session.state == TaskState.OPEN) {
               session.abortInternal();
            }

         }
         return;
      }
      default:
         WriteSessionStub.expire(this.job);
         return;
      }
   }
}
