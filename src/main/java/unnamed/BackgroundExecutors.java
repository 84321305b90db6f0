/*
 * Holds a static Executor field that stays null until it is assigned; loading the class constructs
 * one instance.
 */
package unnamed;

import java.util.concurrent.Executor;

public class BackgroundExecutors {
    public static Executor executor;

    static {
        new BackgroundExecutors();
    }
}
