/*
 * Callback that first passes false to a one-argument flag callback and then runs a follow-up
 * action, whatever the kind value.
 */
package app.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FlagCallbackAction implements Function0 {
  // selects which lambda body runs; all bodies behave alike
  public final int kind;

  public final Function1 flagCallback;

  public final Function0 followUp;

  public FlagCallbackAction(int kind,

                            Function0 followUpArg,

                            Function1 flagCallbackArg) {

    this.kind = kind;

    this.flagCallback = flagCallbackArg;

    this.followUp = followUpArg;

  }



  public final Object invoke() {

    switch (this.kind) {

      case 0:

        // Order matters: the flag callback gets false before followUp runs. If the callback writes
        // state that the follow-up reads, the follow-up already sees false.
        this.flagCallback.invoke(false);

        this.followUp.invoke();

        return Unit.INSTANCE;

      case 1:

        this.flagCallback.invoke(false);

        this.followUp.invoke();

        return Unit.INSTANCE;

      default:

        this.flagCallback.invoke(false);

        this.followUp.invoke();

        return Unit.INSTANCE;

    }

  }

}
