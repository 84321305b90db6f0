/*
 * Maps ad height settings, given as a constant name or its number in text, to fixed heights, with
 * -2 standing for automatic height.
 */
package com.admarvel.android.ads;

public enum AdSize {
	HEIGHT_50(50),
	HEIGHT_90(90),
	HEIGHT_250(250),
	HEIGHT_AUTO(-2);
	
	/**
	 * The constructor always overwrites this default of -2.
	 */
	private int height = -2;
	
	private AdSize(int height) {
		this.height = height;
	}
	
	/**
	 * Accepts "HEIGHT_90" or "90" alike, both giving 90; any unmatched string such as "100" falls
	 * back to -2, while a null argument throws NullPointerException from the switch.
	 */
	public static int getAdSize(String adSize) {
		int height = -2;
		switch (adSize) {
		case "HEIGHT_AUTO":
		case "-2":
			height = -2;
			break;
			
		case "HEIGHT_50":
		case "50":
			height = 50;
			break;
			
		case "HEIGHT_90":
		case "90":
			height = 90; 
			break;
			
		case "HEIGHT_250":
		case "250":
			height = 250;
			break;
			
		}
		
		return height;
	}
	
	/**
	 * Same matching as getAdSize, returning the constant instead, with HEIGHT_AUTO for unmatched
	 * strings.
	 */
	public static AdSize parseAdSize(String adSize) {
		AdSize size = AdSize.HEIGHT_AUTO;
		switch (adSize) {
		case "HEIGHT_AUTO":
		case "-2":
			size = AdSize.HEIGHT_AUTO;
			break;
			
		case "HEIGHT_50":
		case "50":
			size = AdSize.HEIGHT_50;
			break;
			
		case "HEIGHT_90":
		case "90":
			size = AdSize.HEIGHT_90; 
			break;
			
		case "HEIGHT_250":
		case "250":
			size = AdSize.HEIGHT_250;
			break;
			
		}
		
		return size;
	}
	
	public int getAdMarvelViewHeight() {
		return height;
	}
}
