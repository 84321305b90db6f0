/*
 * Forwards pause, resume and destroy to an IAdSequencer and moves its views between parents:
 * switchAdsView reparents them into a layout area's native view, and restoreAdsView puts them back
 * into the parent they had before the first switch.
 */
package com.zenrolio.foundation.android.ads;

import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.IAdSequencer;
import com.zenrolio.foundation.layout.LayoutArea;

public class AdViewHost implements IAdHost {

	private final IAdSequencer sequencer;
	private final View[] views;
	
	private ViewGroup container;

	public AdViewHost(IAdSequencer sequencer, View... views) {
		this.views = views;
		this.sequencer = sequencer;
	}

    @Override
	public void pauseAds() {
		sequencer.pauseAds();		
	}

    @Override
	public void resumeAds() {
		sequencer.resumeAds();	
	}

    @Override
	public void destroyAds() {
		sequencer.destroyAds();		
	}

    @Override
	public void restoreAdsView() {
		if (container != null) {
			for(View view : views) {			
				detachFromParent(view);		
				// Re-added at the end of the container's children with each view's own layout
				// params.
				container.addView(view, view.getLayoutParams());			    
			}
			this.container = null;
		}
	}

    @Override
	public void switchAdsView(LayoutArea area) {
		if (container == null) {
			// Captured only on the first switch, from views[0]'s parent, so repeated switches
			// still restore to the original container; views must not be empty.
			container = (ViewGroup) views[0].getParent();
		}
				
		ViewGroup newContainer = (ViewGroup) area.getNativeView();
		for(View view : views) {			
			detachFromParent(view);		
			newContainer.addView(view, view.getLayoutParams());
		}
	}

	private static void detachFromParent(View view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}		
	}
}
