package events;

/**
 * Handles one raise of an event: the sender and the event's arguments.
 */
public interface EventHandler<TSender, TArgs> {
    void Invoke(TSender sender, TArgs args);
}
