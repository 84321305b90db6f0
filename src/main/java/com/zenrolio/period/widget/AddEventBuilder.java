/*
 * Supplies the parameter callback for the widget-added event as one shared one-argument Kotlin
 * function: invoked with the event's EventParams, it adds the premium flag and returns Unit.
 */
package com.zenrolio.period.widget;

import com.zenrolio.period.premium.PremiumChecker;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import shared.platform.analytics.core.logging.EventParams;

final class AddEventBuilder extends Lambda implements Function1 {
	public static final AddEventBuilder INSTANCE = new AddEventBuilder();

	/**
	 * Because INSTANCE is shared, the premium state is read on each call, not fixed when the
	 * instance is created.
	 */
	public final void addPremiumStatus(EventParams params) {
		params.add(TuplesKt.to("isPremiumActive", PremiumChecker.isPremiumActive()));
	}

	@Override
	public Object invoke(Object params) {
		this.addPremiumStatus((EventParams) params);
		return Unit.INSTANCE;
	}

	AddEventBuilder() {
		super(1);
	}
}
