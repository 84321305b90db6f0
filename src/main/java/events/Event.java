package events;

import java.util.ArrayList;
import java.util.List;

/**
 * An event with arguments of type TArgs: raising it calls every added handler in the order added.
 */
public class Event<TArgs> {
    private final List<EventHandler<Object, TArgs>> handlers = new ArrayList<>();

    public void addHandler(EventHandler<Object, TArgs> handler) {
        handlers.add(handler);
    }

    public void raise(Object sender, TArgs args) {
        for (EventHandler<Object, TArgs> handler : new ArrayList<>(handlers)) {
            handler.Invoke(sender, args);
        }
    }
}
