package com.zenrolio.foundation.android.util;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

public class ViewUtils {

	/**
	 * Runs an action after the view has been laid out and has measurable dimensions
	 * @param view view that is about to appear
	 * @param action action to run
	 */
	public static void whenLaidOut(final View view, final Runnable action) {

		// A GONE view is never laid out, so for it the action would never run. It is only logged.
		if (view.getVisibility() != View.GONE) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// A layout pass can report zero size. The listener stays registered and asks
					// for another layout until both sides are positive.
					if (view.getWidth() > 0 && view.getHeight() > 0) {
						// The listener is removed before the action runs, so any layout the action
						// triggers cannot run it a second time.
						removeLayoutListener(view, this);
						action.run();
					}
					else {
						view.requestLayout();
					}
				}
			});
		}
		else {
			Log.w("ViewUtils", "Attempting to register global layout observer on a GONE view");	
		}
	}

	/**
	 * Removes the <em>listener</em>, avoiding the deprecated {@link ViewTreeObserver#removeGlobalOnLayoutListener(OnGlobalLayoutListener)}
	 * if possible. 
	 */
	@SuppressWarnings("deprecation")
	private static void removeLayoutListener(final View view, OnGlobalLayoutListener listener) {
		// The non-deprecated removeOnGlobalLayoutListener only exists from API 16.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
		else {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		}		
	}
}
