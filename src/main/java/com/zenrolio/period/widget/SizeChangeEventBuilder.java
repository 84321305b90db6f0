/*
 * Builds the parameters of the widget size-change event: each instance holds one width-to-height
 * ratio, and when invoked as a one-argument Kotlin function with EventParams it adds that ratio
 * and the current premium flag.
 */
package com.zenrolio.period.widget;

import com.zenrolio.period.premium.PremiumChecker;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import shared.platform.analytics.core.logging.EventParams;

final class SizeChangeEventBuilder extends Lambda implements Function1 {
	/**
	 * Set once at construction from the provider's width divided by height.
	 */
	final float ratio;

	public final void addWidgetParams(EventParams params) {
		params.add(TuplesKt.to("ratio", this.ratio));
		params.add(TuplesKt.to("isPremiumActive", PremiumChecker.isPremiumActive()));
	}

	@Override
	public Object invoke(Object params) {
		this.addWidgetParams((EventParams) params);
		return Unit.INSTANCE;
	}

	SizeChangeEventBuilder(float ratio) {
		super(1);
		this.ratio = ratio;
	}
}
