/*
 * Schedules ad actions on an ActionScheduler held only through a weak reference, so this context
 * does not keep the scheduler alive. Each call resolves the scheduler afresh. Once the scheduler
 * has been collected, a warning is logged and a do-nothing scheduler takes the call, so scheduled,
 * delayed and cancelled actions are silently dropped.
 */
package com.zenrolio.foundation.android.advertising.provider;

import actions.Invokable;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.general.logging.LogFactory;
import com.zenrolio.foundation.general.tasks.scheduling.ActionScheduler;

import java.lang.ref.WeakReference;

public class AdExecutionContext implements IAdExecutionContext {
	private static final com.zenrolio.foundation.general.logging.Logger LOG = LogFactory.getLog("AdExecutionContext");
	
	private final WeakReference<ActionScheduler> targetRef;
	
	public AdExecutionContext(ActionScheduler ctx) {
		targetRef = new WeakReference<ActionScheduler>(ctx);
	}

	/**
	 * Returns the live scheduler or, if it has been collected, a new no-op scheduler on each call;
	 * it never returns null.
	 */
	private ActionScheduler resolveTarget() {
		ActionScheduler target = targetRef.get();
		if (target == null) {
			LOG.warn("Got request for execution context for expired object!  Will ignore action.");
			target = new ActionScheduler() {
				@Override
				public void schedule(Invokable invokable) {
				}
				
				@Override
				public void scheduleDelayed(Invokable invokable, int i) {
				}
				
				@Override
				public void cancel(Invokable invokable) {
				}
			};
		}
		return target;
	}

	@Override
	public void scheduleOnUiThread(Invokable action) {
		resolveTarget().schedule(action);
	}

	@Override
	public void scheduleOnUiThread(Invokable action, int milliseconds) {
		resolveTarget().scheduleDelayed(action, milliseconds);
	}

	@Override
	public void cancelAction(Invokable action) {
		resolveTarget().cancel(action);
	}
}
