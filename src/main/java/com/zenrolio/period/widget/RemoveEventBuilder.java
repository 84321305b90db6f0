/*
 * Supplies the parameter callback for the widget-removed event as one shared one-argument Kotlin
 * function: invoked with the event's EventParams, it adds the premium flag and returns Unit.
 */
package com.zenrolio.period.widget;

import com.zenrolio.period.premium.PremiumChecker;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import shared.platform.analytics.core.logging.EventParams;

final class RemoveEventBuilder extends Lambda implements Function1 {
	public static final RemoveEventBuilder INSTANCE = new RemoveEventBuilder();

	/**
	 * The premium state is read on each call, so the shared INSTANCE reports the value current at
	 * logging time.
	 */
	public final void addPremiumStatus(EventParams params) {
		params.add(TuplesKt.to("isPremiumActive", PremiumChecker.isPremiumActive()));
	}

	@Override
	public Object invoke(Object params) {
		this.addPremiumStatus((EventParams) params);
		return Unit.INSTANCE;
	}

	RemoveEventBuilder() {
		super(1);
	}
}
