/*
 * Wraps a continuation so that it reports a different coroutine context while resuming the wrapped
 * continuation unchanged. The delegate is exposed as the caller frame when it is a CoroutineFrame;
 * otherwise null is returned, which ends the frame chain.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ContinuationWrapper implements Continuation, CoroutineFrame {
   public final Continuation delegate;
   public final CoroutineContext context;

   public ContinuationWrapper(Continuation<Object> delegate, CoroutineContext context) {
      this.delegate = delegate;
      this.context = context;
   }

   @Override
   public final CoroutineFrame getCallerFrame() {
      Continuation delegate = this.delegate;
      CoroutineFrame frame;
      if (delegate instanceof CoroutineFrame) {
         frame = (CoroutineFrame) delegate;
      } else {
         frame = null;
      }

      return frame;
   }

   @Override
   public final CoroutineContext getContext() {
      return this.context;
   }

   @Override
   public final void resumeWith(Object result) {
      this.delegate.resumeWith(result);
   }
}
