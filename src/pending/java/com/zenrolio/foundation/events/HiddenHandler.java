/*
 * Ignores the sender and argument and forwards the event to the dispatcher's notifyHidden.
 */
package com.zenrolio.foundation.events;

import delegates.EventHandler;

class HiddenHandler implements EventHandler<Object, Object> {

    final EventDispatcher dispatcher;

    HiddenHandler(EventDispatcher dispatcher) {

        this.dispatcher = dispatcher;
    }

    @Override
    public void Invoke(Object sender, Object param) {

        dispatcher.notifyHidden();
    }
}
