/*
 * Holds the mutable state of one ad slot: paused and loaded flags, a tag, the mediation adapter
 * and the current ad, through plain accessors with no checks or synchronization.
 */
package com.admarvel.android.ads.internal;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapter;

public class AdSlotState {
	
	/**
	 * Both flags start false until set.
	 */
	private boolean paused = false;
	
	private boolean loaded = false;
	
	private String tag = null;
	
	/**
	 * Null until setAdapter is called, and getAdapter returns null before then.
	 */
	private AdMarvelAdapter adapter;
	
	private AdMarvelAd ad = null;

	
	public AdMarvelAd getAd() {
		return ad;
	}

	
	public void setAd(AdMarvelAd ad) {
		this.ad = ad;
	}

	
	public void setAdapter(AdMarvelAdapter adapter) {
		this.adapter = adapter;
	}

	
	public void setTag(String tag) {
		this.tag = tag;
	}

	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	
	public String getTag() {
		return tag;
	}

	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	
	public boolean isLoaded() {
		return loaded;
	}

	
	public boolean isPaused() {
		return paused;
	}

	
	public AdMarvelAdapter getAdapter() {
		return adapter;
	}
}
