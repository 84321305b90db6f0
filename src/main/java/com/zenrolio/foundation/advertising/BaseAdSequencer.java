/*
 * Runs a banner ad state machine that holds one pending StateAction at a time and runs it either
 * at once or after a delay through the ExecutionContext, while pause and stop flags hold it back.
 * moveNextState is the single entry point: it bumps sequenceId so any callback already scheduled
 * is dropped, stores the new action and delay, and calls processPendingAction.
 * processPendingAction either invokes the action at once or schedules a callback that checks the
 * id again before running it. pauseAds and resumeAds forward to the mediator; a pause over a
 * scheduled action saves a closure that reschedules it with the time left. Subclasses supply the
 * actions and call moveNextState from them.
 */
package com.zenrolio.foundation.advertising;

import actions.Action;

import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;
import com.zenrolio.foundation.time.Clock;

public abstract class BaseAdSequencer implements IAdSequencer {

    /**
     * Set in processPendingAction to the clock time plus the delay, so it holds the moment the
     * delay ends; getRemainingActionDelayMillis counts down to it.
     */
    private long delayStartTimeMilliseconds;
    /**
     * Id captured by the last scheduled callback; it is read only by the log line in
     * cancelNextAction.
     */
    private int nextActionSequenceId;

    public abstract class StateAction extends Action {
        private final String name;

        public StateAction(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    private final ExecutionContext executionContext;
    private final Logger log;
    private final IAdDiagnostics adDiagnostics;

    protected IAdUnitMediator adUnitMediator;

    private int delayMilliseconds;
    private StateAction nextStateAction;
    private boolean scheduledNextAction;

    /**
     * Incremented by every cancelNextAction; a scheduled callback runs only if this still equals
     * the id it captured.
     */
    private int sequenceId;
    private boolean stopped;
    /**
     * A new sequencer waits for its host's first resumeAds, which starts the ads.
     */
    private boolean paused = true;
    private Action onResumeAction;

    public BaseAdSequencer(ExecutionContext executionContext, Logger log,
            IAdDiagnostics adDiagnostics, IAdUnitMediator baseAdUnitMediator) {
        this.executionContext = executionContext;
        this.log = log;
        this.adDiagnostics = adDiagnostics;
        this.adUnitMediator = baseAdUnitMediator;
    }

    private boolean canExecuteNextAction() {
        return !stopped && !paused && nextStateAction != null;
    }

    /**
     * Incrementing sequenceId first means a callback already handed to the execution context finds
     * a mismatch and does nothing.
     */
    private void cancelNextAction() {
        sequenceId++;

        if (nextStateAction != null) {
            this.log.warn("Ignored pending ad sequence state: %d - %s",
                    nextActionSequenceId, nextStateAction.getName());
        }
        nextStateAction = null;

        scheduledNextAction = false;
    }

    /**
     * All pending fields are cleared before the action is invoked, because actions such as those
     * in SimpleAdSequencer call moveNextState themselves, and clearing afterwards would wipe the
     * new state.
     */
    private void completePendingChange() {
        StateAction action = nextStateAction;

        nextStateAction = null;
        delayMilliseconds = 0;
        scheduledNextAction = false;

        if (action != null) {
            String name = sequenceId + " - " + action.getName();

            this.log.info("Changing ad sequence state: " + name);

            setStatus(name);
            action.Invoke();
        }
    }

    /**
     * Returns while stopped, paused, empty or already scheduled; a delay of 0 runs the action
     * synchronously inside the caller.
     */
    private void processPendingAction() {
        if (!canExecuteNextAction() || scheduledNextAction) {
            return;
        }

        if (delayMilliseconds == 0) {
            completePendingChange();
        } else {
            final int capturedNextActionSequenceId = sequenceId;
            this.nextActionSequenceId = capturedNextActionSequenceId;

            // Runs the pending state only if no newer state was requested in the meantime
            class CompletePendingChangeAction extends Action {
                public void Invoke() {
                    if (!canExecuteNextAction()) {
                        return;
                    }

                    if (capturedNextActionSequenceId != sequenceId) {
                        return;
                    }

                    completePendingChange();
                }
            };

            this.log.info("Pending ad sequence state: %d - %s (in %d ms)",
                    capturedNextActionSequenceId, nextStateAction.getName(), delayMilliseconds);
            // With the clock at 10,000 and a 30,000 ms delay, this stores 40,000.
            delayStartTimeMilliseconds = Clock.currentTimeMillis() + delayMilliseconds;
            executionContext.scheduleAction(new CompletePendingChangeAction(), delayMilliseconds);

            scheduledNextAction = true;
        }
    }

    @Override
    public void destroyAds() {
        stopped = true;
        adUnitMediator.destroyAds();
    }

    public void disable() {
        setStatus("Stopped ads (permanently)");
        stopped = true;
    }

    /**
     * Returns 0 once the stored end time has passed; an end time of 40,000 at clock 25,000 gives
     * 15,000.
     */
    public int getRemainingActionDelayMillis() {
        long currentTime = Clock.currentTimeMillis();

        if (delayStartTimeMilliseconds < currentTime) {
            return 0;
        }

        return (int) (delayStartTimeMilliseconds - currentTime);
    }

    public boolean isActive() {
        return canExecuteNextAction();
    }

    public void moveNextState(StateAction action, int delayMilliseconds) {
        cancelNextAction();

        this.nextStateAction = action;
        this.delayMilliseconds = delayMilliseconds;

        processPendingAction();
    }

    @Override
    public void pauseAds() {
        if (this.paused) {
            this.log.debug("pauseAds, already paused");
            return;
        }

        this.paused = true;
        setStatus("Pausing ads");

        // While paused, the scheduled callback returns without running the action, so on resume it
        // is rescheduled with the delay that remains. A pending action that was not scheduled is
        // instead picked up by processPendingAction.
        if (this.scheduledNextAction) {
            Action onResumeAction = new Action() {
                @Override
                public void Invoke() {
                    StateAction action = nextStateAction;
                    int remainingDelay = getRemainingActionDelayMillis();

                    moveNextState(action, Math.max(remainingDelay, 0));
                }
            };

            this.onResumeAction = onResumeAction;
        }

        adUnitMediator.pauseAds();
    }

    @Override
    public void resumeAds() {
        if (!this.paused) {
            this.log.debug("resumeAds already resumed");
            return;
        }

        this.paused = false;

        Action onResumeAction = this.onResumeAction;
        this.onResumeAction = null;

        setStatus("Resuming ads");

        // Runs before processPendingAction, so the rescheduled action sets scheduledNextAction and
        // is not run a second time.
        if (onResumeAction != null) {
            onResumeAction.Invoke();
        }

        processPendingAction();

        adUnitMediator.resumeAds();
    }

    public void setStatus(String status) {
        this.adDiagnostics.setAdSequencerStatus(IAdDiagnostics.AdType.BANNER, status);
        this.log.info(status);
    }
}
