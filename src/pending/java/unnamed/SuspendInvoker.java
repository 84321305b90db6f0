/*
 * Continuation for the task's suspending run call: it holds saved locals and a state label. When
 * resumed, it stores the result, sets the label's sign bit and calls run again, passing itself.
 */
package unnamed;

public final class SuspendInvoker extends SuspendContinuation {
    public Object L$0;
    public Collector L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final SuspendHost.Task this$0;

    public SuspendInvoker(SuspendHost.Task task, SuspendContinuation continuation) {
        super(continuation);
        this.this$0 = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.run(null, null, null, null, null, this);
    }
}
