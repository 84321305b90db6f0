/*
 * Plays the given animators together after putting a no-op ValueAnimator at the front. Its
 * duration equals the latest end time (start delay plus duration) of any item, so the set spans
 * the longest member. The caller's list is modified in place.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public class AnimatorUtils {
    public static void playTogetherPadded(AnimatorSet animatorSet, ArrayList items) {
        int size = items.size();
        long longestEnd = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) items.get(i);
            longestEnd = Math.max(longestEnd, animator.getStartDelay() + animator.getDuration());
        }
        // For items (delay 100, duration 200) and (delay 0, duration 250), the padding runs 300;
        // an empty list gives a padding of 0.
        ValueAnimator padding = ValueAnimator.ofInt(0, 0);
        padding.setDuration(longestEnd);
        items.add(0, padding);
        animatorSet.playTogether(items);
    }
}
