package actions;

/**
 * A unit of work an ExecutionContext runs.
 */
public abstract class Action implements Runnable {
	public abstract void Invoke();

	@Override
	public final void run() {
		Invoke();
	}
}
