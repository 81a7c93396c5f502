/*
 * Declares a test on a FlowSlotOwner and a split of it into a Continuation array.
 */
package app.flow2;

import s1.Continuation;

public abstract class FlowSplitter {
    public abstract boolean accepts(FlowSlotOwner owner);

    public abstract Continuation[] split(FlowSlotOwner owner);
}
