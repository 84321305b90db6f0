package com.zenrolio.foundation.general.threading.execution;

import actions.Action;

/**
 * Runs actions after a delay on its thread; a scheduled action can be cancelled.
 */
public interface ExecutionContext {
	void scheduleAction(Action action, int delayMillis);

	void cancelAction(Action action);
}
