/*
 * Continuation for a suspending call on StarView. invokeSuspend stores the resumed result, sets
 * the sign bit of suspendFlags, then calls the view's a with 0 and itself and returns whatever
 * that call returns.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zenrolio.foundation.android.userinteraction.rating.view.StarView;

public final class StarViewContinuation extends SuspendContinuation {
   public Object result;
   public final StarView this$0;
   public int label;
   public ValueAnimator animator;
   public int suspendFlags;

   public StarViewContinuation(StarView view, SuspendContinuation completion) {
      super(completion);
      this.this$0 = view;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendFlags |= Integer.MIN_VALUE;
      return this.this$0.a(0, this);
   }
}
