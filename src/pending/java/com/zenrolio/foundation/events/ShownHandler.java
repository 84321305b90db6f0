/*
 * Casts the event argument to ViewEvent and passes it to notifyShown; any other argument type
 * throws ClassCastException.
 */
package com.zenrolio.foundation.events;

import com.zenrolio.foundation.view.ViewEvent;

import delegates.EventHandler;

class ShownHandler implements EventHandler<Object, Object> {

    final EventDispatcher dispatcher;

    ShownHandler(EventDispatcher dispatcher) {

        this.dispatcher = dispatcher;
    }

    @Override
    public void Invoke(Object sender, Object arg) {

        dispatcher.notifyShown((ViewEvent) arg);
    }
}
