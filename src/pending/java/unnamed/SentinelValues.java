/*
 * Holds named marker objects that stand for internal states and for the absence of a result. Each
 * is a single shared instance, so code can tell a marker apart from ordinary values by comparing
 * against these fields.
 */
package unnamed;

public abstract class SentinelValues {
    public static final SentinelSymbol regState = new SentinelSymbol("STATE_REG");
    public static final SentinelSymbol completedState = new SentinelSymbol("STATE_COMPLETED");
    public static final SentinelSymbol cancelledState = new SentinelSymbol("STATE_CANCELLED");
    public static final SentinelSymbol noResult = new SentinelSymbol("NO_RESULT");
    public static final SentinelSymbol paramClause0 = new SentinelSymbol("PARAM_CLAUSE_0");
}
