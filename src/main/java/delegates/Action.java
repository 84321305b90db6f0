package delegates;

/**
 * A callback that takes one value, such as a task's result.
 */
public interface Action<T> {
    void Invoke(T param);
}
