package com.zenrolio.foundation.events;

import com.zenrolio.foundation.debug.DebugHost;
import com.zenrolio.foundation.debug.DebugSettings;
import com.zenrolio.foundation.debug.DebugView;
import com.zenrolio.foundation.view.ViewEvent;

import delegates.Event;

/**
 * Dispatches standard events.
 */
public class EventDispatcher implements EventListener {

    private final DebugHost host;
    private final DebugSettings environment;

    private final Event<Object> loadedHandlers = new Event<Object>();
    private final Event<Object> deactivatedHandlers = new Event<Object>();
    private final Event<Object> activatedHandlers = new Event<Object>();
    private final Event<Object> closedHandlers = new Event<Object>();

    /**
     * Creates a new event dispatcher.
     *
     * @param host The host of the application.
     * @param environment Platform information.
     */
    public EventDispatcher(DebugHost host, DebugSettings environment) {
        this.host = host;
        this.environment = environment;

        // Each handler holds this dispatcher and routes to one notify or on method.
        loadedHandlers.addHandler(new ShownHandler(this));
        deactivatedHandlers.addHandler(new DeactivateHandler(this));
        activatedHandlers.addHandler(new ActivateHandler(this));
        closedHandlers.addHandler(new HiddenHandler(this));
    }

    /**
     * Skips the mask check, so direct calls always raise the loaded event.
     */
    @Override
    public void onEvent(final ViewEvent event) {

        // Only the loaded event is raised here, which leads to notifyShown.
        loadedHandlers.invoke(this, event);
    }

    /**
     * Raises the event only when the environment's mask matches.
     *
     * @param event The event information.
     * @param mask The mask checked against the environment.
     */
    @Override
    public void dispatch(ViewEvent event, long mask) {

        // Check if the feature should be used.
        if ((environment.getEventMask() & mask) == 0) {

            // Abort.
            return;
        }

        // Reached only when at least one bit of mask is also set in the environment mask; a zero
        // mask never passes.
        onEvent(event);
    }

    /**
     * Called when the widget is shown.
     */
    final void notifyShown(ViewEvent event) {

        // Notify the widget when it is shown.
        if (isReady()) {

            // Shows the debug view only when the environment is both enabled and visible.
            host.show(DebugView.class);
        }
    }

    /**
     * Called when the activity is activated.
     */
    final void onActivate() {
    }

    /**
     * Called when the activity is deactivated.
     */
    final void onDeactivate() {
    }

    /**
     * Called when the widget is hidden.
     */
    final void notifyHidden() {

        // Notify the widget when it is hidden.
        if (isReady()) {

            // Same readiness rule as showing, so a disabled environment never hides either.
            host.hide();
        }
    }

    /**
     * Both flags must be true; either one false turns show and hide into no-ops.
     */
    private boolean isReady() {

        return environment.isEnabled() && environment.isVisible();
    }
}
