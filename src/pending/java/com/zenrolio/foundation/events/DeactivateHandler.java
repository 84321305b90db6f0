/*
 * Ignores the sender and argument and forwards the deactivation event to the dispatcher's
 * onDeactivate.
 */
package com.zenrolio.foundation.events;

import delegates.EventHandler;

class DeactivateHandler implements EventHandler<Object, Object> {

    final EventDispatcher dispatcher;

    DeactivateHandler(EventDispatcher dispatcher) {

        this.dispatcher = dispatcher;
    }

    @Override
    public void Invoke(Object sender, Object param) {

        dispatcher.onDeactivate();
    }
}
