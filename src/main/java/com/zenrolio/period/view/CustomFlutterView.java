/*
 * Subclasses FlutterView only to screen the view passed to the input-connection proxy check: a
 * null argument is logged as an error and answered false, and any other view goes to the Flutter
 * base class.
 */
package com.zenrolio.period.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import shared.platform.analytics.core.logging.EventLogger;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

public final class CustomFlutterView extends FlutterView {

	public CustomFlutterView(Context context) {
		super(context);
	}

	public CustomFlutterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomFlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
		super(context, attrs, nativeView);
	}

	@Override
	public boolean checkInputConnectionProxy(View view) {
		// A null view is reported and rejected instead of reaching the base implementation
		if (view == null) {
			// The new exception carries the stack trace of this call into the error log.
			EventLogger.logError("PT-2654", new RuntimeException());
			return false;
		}

		return super.checkInputConnectionProxy(view);
	}
}
