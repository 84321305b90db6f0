/*
 * Ignores the sender and argument and forwards the activation event to the dispatcher's
 * onActivate.
 */
package com.zenrolio.foundation.events;

import delegates.EventHandler;

class ActivateHandler implements EventHandler<Object, Object> {

    final EventDispatcher dispatcher;

    ActivateHandler(EventDispatcher dispatcher) {

        this.dispatcher = dispatcher;
    }

    @Override
    public void Invoke(Object sender, Object param) {

        dispatcher.onActivate();
    }
}
