package com.zenrolio.foundation.events;

import com.zenrolio.foundation.view.ViewEvent;

/**
 * EventDispatcher forwards dispatch to onEvent only when mask bits overlap the environment mask.
 */
public interface EventListener {

    /**
     * Receives a standard event.
     * @param event The event information.
     */
    void onEvent(ViewEvent event);

    /**
     * Handles the event if the environment's mask matches.
     * @param event The event information.
     * @param mask The mask checked against the environment.
     */
    void dispatch(ViewEvent event, long mask);
}
