package com.syrodex.sdk.ui.mediator;

import android.view.View;

/**
 * This interface defines the common methods that has to be implemented
 * 
 * By any Ad implementation class (Display Ad, Video Ad, MRAID etc)
 * 
 *
 */
public interface AdImplementation {
	
	/**
	 * This method will be responsible for creating Ad View element and
	 * returning it to the caller
	 * @return
	 */
	public View createAdView();
	
	/**
	 * This method will be responsible for loading the service response in the
	 * creative view
	 */
	public void load();
	
	/**
	 * This method will be responsible for displaying the view to the user
	 */
	public void show();
	
	/**
	 * This method should release all allocated resources by this Ad implementation to avoid any
	 * memory leaks
	 */
	public void destroy();
	
	/**
	 * allows or disallows Back Press based on creative type
	 * @return
	 */
	public boolean allowBackPress(); 
	
}
