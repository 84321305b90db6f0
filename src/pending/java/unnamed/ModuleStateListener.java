/*
 * Follows the install of one module. Every state update that names the installer's module is
 * logged by its status code. Status 5 (INSTALLED), 6 (FAILED) and 7 (CANCELED) unregister this
 * listener from the installer's split manager, clear activeListener and reset the installer's
 * phase before calling back into it. All other statuses only log.
 */
package unnamed;

public final class ModuleStateListener implements StateListener {
    public final ModuleInstaller installer;

    public ModuleStateListener(ModuleInstaller installer) {
        this.installer = installer;
    }

    @Override
    public final void onStateUpdate(Object o) {
        int errorCode;
        Logger logger = Logger.instance;
        ModuleInstallState state = (ModuleInstallState) o;
        // Updates that do not list the installer's module are ignored entirely.
        if (state.getModuleNames().contains(this.installer.moduleName)) {
            switch (state.getStatus()) {
                case 1:
                    ModuleInstaller.log("Status changed to (PENDING)");
                    return;
                case 2:
                    long currentProgress = state.getBytesDownloaded();
                    long totalProgress = state.getTotalBytes();
                    // The percentage is computed in long arithmetic and is 0 when the total is
                    // zero or negative, which avoids division by zero; for example, 512 of 2048
                    // bytes logs 25%.
                    ModuleInstaller.log("Downloading module " + (totalProgress > 0 ? (int) ((currentProgress * 100) / totalProgress) : 0) + "% (" + currentProgress + " / " + totalProgress + " bytes");
                    return;
                case 3:
                    ModuleInstaller.log("Status changed to (DOWNLOADED)");
                    return;
                case 4:
                    ModuleInstaller.log("Status changed to (INSTALLING)");
                    return;
                case 5:
                    StringBuilderUtils.logEvent("DFInstalled", null, 2, null, logger);
                    ModuleInstaller.log("Status changed to (INSTALLED)!");
                    // On success, onInstalled runs first, and onIdle runs last, after the phase
                    // has been set to IDLE.
                    this.installer.onInstalled();
                    this.installer.splitManager.unregisterListener(this);
                    this.installer.activeListener = null;
                    this.installer.state = InstallPhase.IDLE;
                    this.installer.onIdle();
                    return;
                case 6:
                    errorCode = state.getErrorCode();
                    EventParameter[] parameters = new EventParameter[1];
                    // The failure event carries the error code as its "status" parameter.
                    parameters[0] = EventParameter.Companion.create(errorCode, "status");
                    logger.log(new AnalyticsEvent("DFFailedToInstall", parameters));
                    ModuleInstaller.log("Status changed to (FAILED), error code: " + state.getErrorCode());
                    this.installer.splitManager.unregisterListener(this);
                    this.installer.activeListener = null;
                    // Failure and cancel both reset the phase to PENDING and call
                    // onInstallAborted, but only failure records an analytics event.
                    this.installer.state = InstallPhase.PENDING;
                    this.installer.onInstallAborted();
                    return;
                case 7:
                    ModuleInstaller.log("Status changed to (CANCELED)");
                    this.installer.splitManager.unregisterListener(this);
                    this.installer.activeListener = null;
                    this.installer.state = InstallPhase.PENDING;
                    this.installer.onInstallAborted();
                    return;
                case 8:
                    ModuleInstaller.log("Status changed to (REQUIRES_USER_CONFIRMATION)");
                    return;
                case 9:
                    ModuleInstaller.log("Status changed to (CANCELING)");
                    return;
                default:
                    // An unrecognised status is logged with its raw code.
                    errorCode = state.getStatus();
                    ModuleInstaller.log("Status changed to unknown (" + errorCode + ")");
                    return;
            }
        }
    }
}
