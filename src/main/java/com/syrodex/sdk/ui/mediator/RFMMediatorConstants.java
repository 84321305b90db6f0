/*
 * Holds shared string constants for the mediation classes: the fully qualified class names of the
 * mediators, the ad type strings, and the MRAID script file name. It extends RFMConstants, so code
 * that uses this class sees both sets of constants.
 */
package com.syrodex.sdk.ui.mediator;

import com.syrodex.sdk.RFMConstants;

/**
 * The Class RFMMediatorConstants defines the  constants used across mediation classes
 */
@SuppressWarnings("unused")
public class RFMMediatorConstants extends RFMConstants{

	//Class names of the mediators
		
		public static final String RFM_MEDIATION_CNAME_HTML = "com.syrodex.sdk.ui.mediator.HTMLAdMediator";
		public static final String RFM_MEDIATION_CNAME_MRAID = "com.syrodex.sdk.ui.mediator.MRDApiMediator";
		/**
		 * This string must equal VASTApiMediator's package and class name. VASTApiMediator writes
		 * "vast2", the value of RFM_MEDIATION_TYPE_VAST2, as a literal in its bundle, intent and
		 * load-finished callback.
		 */
		public static final String RFM_MEDIATION_CNAME_VAST = "com.syrodex.sdk.ui.mediator.VASTApiMediator";
		public static final String RFM_MEDIATION_CNAME_NATIVE = "com.syrodex.sdk.ui.mediator.NativeApiMediator";
		public static final String RFM_MEDIATION_CNAME_RFM = "com.syrodex.sdk.ui.mediator.RFMApiMediator";
		public static final String RFM_MEDIATION_CNAME_CACHED = "com.syrodex.sdk.ui.mediator.CachedViewMediator";
		
		
		/** rfm api type parameters */
		public static final String RFM_MEDIATION_TYPE_VAST2 = "vast2";
		public static final String RFM_MEDIATION_TYPE_RFM = "rfm";
		public static final String RFM_MEDIATION_TYPE_MRAID = "MRAID";
		public static final String RFM_MEDIATION_TYPE_NATIVE = "native";
		
		
		/** The rfm mraid javascript path. */
		public static final String RFM_MRAID_JAVASCRIPT_PATH = "rfm_mraid.js";
	
}
