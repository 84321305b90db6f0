/*
 * Handles home-screen widget lifecycle callbacks, refreshing widget content and logging an
 * analytics event for each. Update requests pass the widget ids to UpdateWidgetService as enqueued
 * work; enabling, daily-update broadcasts and size changes go through WidgetUpdater directly, and
 * disabling only logs. Event parameters come from the builder classes.
 */
package com.zenrolio.period.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import shared.platform.analytics.core.logging.EventLogger;

public final class PeriodWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent updateIntent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		UpdateWidgetService.Companion.enqueueWork(context, updateIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Handled before super.onReceive, so the daily refresh and its event come first and the
		// base class then dispatches the broadcast as usual.
		if (intent.getBooleanExtra("EXTRA_APPWIDGET_DAILY_UPDATE", false)) {
			WidgetUpdater.INSTANCE.updateWidgets(context);
			EventLogger.logEvent("HomeWidgetOnDateChangeDataUpdate", DailyUpdateEventBuilder.INSTANCE);
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		int height = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		int width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		// Float division: 320 wide by 160 high gives 2.0; a missing height reads as 0 and gives
		// Infinity, or NaN if width is also 0.
		float ratio = (float) width / height;

		WidgetUpdater.INSTANCE.handleSizeChange(context);

		EventLogger.logEvent("HomeWidgetSizeChange", new SizeChangeEventBuilder(ratio));
	}

	@Override
	public void onDisabled(Context context) {
		EventLogger.logEvent("HomeWidgetRemove", RemoveEventBuilder.INSTANCE);
	}

	@Override
	public void onEnabled(Context context) {
		WidgetUpdater.INSTANCE.updateWidgets(context);
		EventLogger.logEvent("HomeWidgetAdd", AddEventBuilder.INSTANCE);
	}
}
