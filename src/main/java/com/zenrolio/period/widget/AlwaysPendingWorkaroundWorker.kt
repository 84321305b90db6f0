/*
 * Completes immediately with success and does no work of its own.
 */
package com.zenrolio.period.widget

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class AlwaysPendingWorkaroundWorker(appContext: Context, params: WorkerParameters) :
	CoroutineWorker(appContext, params) {

	override suspend fun doWork(): Result {
		return Result.success()
	}
}
