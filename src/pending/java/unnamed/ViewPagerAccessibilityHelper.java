/*
 * Keeps a ViewPager2's page-scroll accessibility actions in line with whether another page exists
 * in each direction. Each update first removes all four page actions, then adds back only those
 * that apply. Horizontal pagers get left and right actions, swapped under a right-to-left layout.
 * Vertical pagers get up and down. The forward direction is bound to nextAction and the backward
 * direction to previousAction.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerAccessibilityHelper extends AccessibilityHelperBase {
    public final PageAction nextAction;
    public final PageAction previousAction;
    public final ViewPager2 viewPager;
    public PageChangeListener listener;

    public ViewPagerAccessibilityHelper(ViewPager2 viewPager2) {
        this.viewPager = viewPager2;
        // The tag chooses the behaviour: tag 0 is registered for forward moves and tag 1 for
        // backward moves.
        this.nextAction = new PageAction(this, (byte) 0);
        this.previousAction = new PageAction(this, (byte) 1);
    }

    public final void updateAccessibilityActions() {
        int next = android.R.id.accessibilityActionPageRight;
        int i = android.R.id.accessibilityActionPageLeft;
        ViewPager2 viewPager2 = this.viewPager;
        // Clearing all four actions first means a change of page, orientation or direction cannot
        // leave a stale action behind.
        AccessibilityCompatHelper.removeAction(android.R.id.accessibilityActionPageLeft, viewPager2);
        AccessibilityCompatHelper.setActionEnabled(0, viewPager2);
        AccessibilityCompatHelper.removeAction(android.R.id.accessibilityActionPageRight, viewPager2);
        AccessibilityCompatHelper.setActionEnabled(0, viewPager2);
        AccessibilityCompatHelper.removeAction(android.R.id.accessibilityActionPageUp, viewPager2);
        AccessibilityCompatHelper.setActionEnabled(0, viewPager2);
        AccessibilityCompatHelper.removeAction(android.R.id.accessibilityActionPageDown, viewPager2);
        AccessibilityCompatHelper.setActionEnabled(0, viewPager2);
        if (viewPager2.getAdapter() != null) {
            int itemCount = viewPager2.getAdapter().getItemCount();
            // No actions are offered when the adapter has no items or when viewPager2.r is false.
            if (itemCount == 0 || !viewPager2.r) {
                return;
            }
            // A non-zero orientation (vertical) maps forward to page-down and backward to page-up.
            if (viewPager2.getOrientation() != 0) {
                // With itemCount 3, forward is offered only when d is 0 or 1, and backward only
                // when d is 1 or 2.
                if (viewPager2.d < itemCount - 1) {
                    AccessibilityCompatHelper.addAction(viewPager2, new AccessibilityNodeInfoWrapper.ActionWrapper(android.R.id.accessibilityActionPageDown, null), this.nextAction);
                }
                if (viewPager2.d > 0) {
                    AccessibilityCompatHelper.addAction(viewPager2, new AccessibilityNodeInfoWrapper.ActionWrapper(android.R.id.accessibilityActionPageUp, null), this.previousAction);
                    return;
                }
                return;
            }
            // In a right-to-left layout the next page lies to the left
            if (viewPager2.g.getLayoutDirection() == 1) {
                // After the swap, page-left moves forward and page-right moves back.
                next = i;
                i = android.R.id.accessibilityActionPageRight;
            }
            if (viewPager2.d < itemCount - 1) {
                AccessibilityCompatHelper.addAction(viewPager2, new AccessibilityNodeInfoWrapper.ActionWrapper(next, null), this.nextAction);
            }
            if (viewPager2.d > 0) {
                AccessibilityCompatHelper.addAction(viewPager2, new AccessibilityNodeInfoWrapper.ActionWrapper(i, null), this.previousAction);
            }
        }
    }
}
