/*
 * Holds the state of a suspended RetryRunner.execute call. index, label and items survive across
 * suspensions, and resuming stores the result and calls back into execute.
 */
package unnamed;

import java.util.Set;

public final class RetryContinuation extends ContinuationBase {
    public int index;
    public Object result;
    public int label;
    public Set items;
    public final RetryRunner owner;

    public RetryContinuation(RetryRunner owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // set the sign bit of the label so the callee knows it is being resumed
        this.label |= 0x80000000;
        return this.owner.execute(0, this);
    }
}
