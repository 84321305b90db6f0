/*
 * Handles an uncaught exception in a SyncContext by logging it. On the first exception only, it
 * also halts resolution, refreshes idle mode, sends a PanicState carrying the exception to the
 * picker updater, clears the real channel's delegate and moves the channel to TRANSIENT_FAILURE.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class PanicHandler implements Thread.UncaughtExceptionHandler {
    public final SyncContext context;

    public PanicHandler(SyncContext context) {
        this.context = context;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread t, Throwable e) {
        Logger logger = SyncContext.LOGGER;
        Level level = Level.SEVERE;
        SyncContext context = this.context;
        logger.log(level, "[" + context.logId + "] Uncaught exception in the SynchronizationContext. Panic!", e);
        if (context.panicMode) {
            return;
        }
        // The flag is set before the other steps, so a later exception reaching this handler only
        // logs and returns.
        context.panicMode = true;
        context.haltResolution(true);
        context.refreshIdleMode(false);
        PanicState panicState = new PanicState(e);
        context.panicState = panicState;
        context.pickerUpdater.updatePicker(panicState);
        context.realChannel.setDelegate(null);
        context.channelLogger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
        context.stateManager.gotoState(ChannelState.TRANSIENT_FAILURE);
    }
}
