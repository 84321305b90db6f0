package com.zenrolio.foundation.advertising;

import android.os.Handler;
import android.os.Looper;

import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

import actions.Action;

/** Runs the ads' timed actions on the main looper, whose time the tests advance. */
public class MainLooperExecutionContext implements ExecutionContext {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void scheduleAction(Action action, int delayMillis) { handler.postDelayed(action, delayMillis); }

    public void cancelAction(Action action) { handler.removeCallbacks(action); }
}
