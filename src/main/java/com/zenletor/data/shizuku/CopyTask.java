/*
 * Runs as a Kotlin Function0 for one write job: mode 0 pumps everything from the read end of the
 * job's pipe into the staging file's descriptor, and any other mode returns the job's aborted
 * flag. The pump polls before each read so it can check for inactivity and notice an abort between
 * chunks. On exit it records any error on the job, closes the pipe, signals the latch, schedules
 * expiry and frees resources if the job was aborted.
 */
package com.zenletor.data.shizuku;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public final class CopyTask implements Function0<Object> {
   // 0 copies the pipe into the target; any other value reports whether the job was aborted
   public final int mode;
   public final WriteSessionStub job;

   public CopyTask(WriteSessionStub job, int mode) {
      this.mode = mode;
      this.job = job;
   }

   @Override
   public final Object invoke() {
      switch(this.mode) {
      case 0: {
         WriteSessionStub session = this.job;

         try {
            FileInputStream in = new FileInputStream(session.pipe[0].getFileDescriptor());
            FileOutputStream out = new FileOutputStream(((ParcelHandle)session.resources.getStagingFile()).getDescriptor());
            // Copies in chunks of up to 262_144 bytes, and each write passes on exactly the count
            // the read returned.
            byte[] buffer = new byte[262_144];
            StructPollfd poll = new StructPollfd();
            poll.fd = session.pipe[0].getFileDescriptor();
            poll.events = (short)OsConstants.POLLIN;
            // Inactivity is timed from here and from each successful read; e.g. last data at 10 s
            // means the first timed-out poll at or after 40 s aborts the job.
            long lastActivity = System.nanoTime();

            while(!session.aborted) {
               poll.revents = 0;

               int ready;
               try {
                  // Waits at most 1000 ms, so the aborted flag and the inactivity check are
                  // re-evaluated about once a second even while the writer is silent.
                  ready = Os.poll(new StructPollfd[]{poll}, 1000);
               } catch (ErrnoException e) {
                  if(e.errno == OsConstants.EINTR) {
                     continue;
                  }

                  throw e;
               }

               if(ready == 0) {
                  // abort when no data arrived for 30 seconds
                  if(System.nanoTime() - lastActivity >= TimeUnit.SECONDS.toNanos(30L)) {
                     synchronized(session) {
                        session.abortInternal();
                     }
                  }
                  continue;
               }

               // A nonzero poll result means revents was set, by data or by the writer's end
               // closing; after a close with nothing left, read returns -1 and the loop ends.
               int read = in.read(buffer);
               if(read < 0) {
                  break;
               }
               lastActivity = System.nanoTime();
               out.write(buffer, 0, read);
            }
         } catch (Throwable e) {
            // Any failure is kept on the job instead of thrown, and the cleanup below still runs.
            session.failure = e;
         } finally {
            try {
               session.pipe[0].close();
            } catch (Throwable closeError) {
               // A failed close leaves nothing more to release.
            }

            // Counted down after failure is set and the pipe is closed, so a waiter wakes to a
            // finished result.
            session.doneLatch.countDown();
            ShizukuPipes.executor.schedule(new TaskRunnable(session, 1), 30L, TimeUnit.SECONDS);
            synchronized(session) {
               // Checked under the job's lock so no other synchronized state change can come
               // between the test and the release.
               if(session.state == TaskState.ABORTED) {
                  session.releaseResources();
               }

            }
         }

         return Unit.INSTANCE;
      }
      default:
         return this.job.aborted;
      }
   }
}
