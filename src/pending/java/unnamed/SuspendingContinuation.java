/*
 * A continuation that, when resumed, stores the result, sets the top bit of flags and calls the
 * owner's runSuspending with itself.
 */
package unnamed;

public final class SuspendingContinuation extends BaseContinuation {
    public final SuspendTarget owner;
    public Object result;
    public int flags;


    public SuspendingContinuation(SuspendTarget target, BaseContinuation continuation) {
        super(continuation);
        this.owner = target;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit is set; the lower bits of flags keep their values.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.runSuspending(this);
    }
}
