/*
 * Flow that can produce another Flow from a context, an int and a BufferOverflow policy.
 */
package app.flow2;

import P1.BufferOverflow;
import Q1.Flow;
import app.browse.adapters.CoroutineContext;

public interface FlowTransformer extends Flow {
    Flow buildFlow(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow);
}
