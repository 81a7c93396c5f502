/*
 * Suspend lambda that points a FileScanViewModel at a path, starts a scan and then reports
 * completion. invoke builds a fresh copy through create and runs its body at once. The body sets
 * the query, reads it back from the view model's state, starts the scan with the hidden-files and
 * force-refresh flags, and calls onDone without suspending.
 */
package app.ui.screens;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.browse.FileScanViewModel;
import app.browse.StorageSearchState;

public final class LoadPathCoroutine extends SuspendLambda implements Function2 {
        public final Function0 onDone;
        public final boolean forceRefresh;
        public final String path;
        public final FileScanViewModel viewModel;
        public final boolean showHidden;

        public LoadPathCoroutine(String path, FileScanViewModel viewModel, boolean showHidden,
                                 boolean forceRefresh, Function0 onDone, Continuation $completion) {
            // Arity 2 matches the two-argument invoke below.
            super(2, $completion);
            this.path = path;
            this.viewModel = viewModel;
            this.showHidden = showHidden;
            this.forceRefresh = forceRefresh;
            this.onDone = onDone;
        }

        @Override

        public final Continuation create(final Object value, final Continuation<?> $completion) {

          // The incoming value is not used. Each copy carries the same captured path, view model,
          // flags and callback, with the new continuation.
          return new LoadPathCoroutine(this.path, this.viewModel, this.showHidden, this.forceRefresh, this.onDone, $completion);

        }



        @Override

        public final Object invoke(Object p1, Object p2) {

          // Every call runs on a new instance, so one LoadPathCoroutine can be invoked more than
          // once.
          return ((LoadPathCoroutine) this.create((N1.y_2) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

        }



        @Override

        public final Object invokeSuspend(final Object $result) {

          CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

          C0.b_2.V($result);

          // A null path ends the body early: no query is set, no scan starts and onDone is not
          // called.
          if (this.path == null) return Unit.INSTANCE;

          this.viewModel.setQuery(this.path);

          // The scan uses the query as read back from state after setQuery, passed through
          // L1.l_2.S0 and toString, rather than the raw path.
          this.viewModel.startScan(L1.l_2.S0(((StorageSearchState) this.viewModel.state.getValue())

                  .query).toString(), this.showHidden, this.forceRefresh);

          // Called only after startScan returns, so the callback runs once the scan has been
          // requested.
          this.onDone.invoke();

          return Unit.INSTANCE;

        }

      }
