/*
 * Wraps a Function0 and uses caseIndex, fixed at construction, to choose how to invoke it and what
 * to return. Cases 0 to 3 each handle the result differently, and any value outside the listed
 * cases wraps the result in a set.
 */
package unnamed;

import android.util.Log;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class SwitchingFunction0 implements Function0 {
    public final byte caseIndex;
    public final Function0 function;

    public SwitchingFunction0(Function0 f, byte caseIndex) {
        this.caseIndex = caseIndex;
        this.function = f;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // An IllegalStateException from the function is logged and turns into a null
                // result instead of propagating.
                CastHelper result = null;
                try {
                    result = (CastHelper) this.function.invoke();
                } catch (IllegalStateException e) {
                    LogHandler logHandler = LoggerHolder.logger;
                    String message = "Error creating signature verifier: " + e.getMessage() + ". Disabling signature verification.";
                    // getClass() throws NullPointerException here if no handler is set.
                    logHandler.getClass();
                    Log.e("[Purchases] - ERROR", message);
                }
                return result;
            case 1:
                this.function.invoke();
                return Unit.INSTANCE;
            case 2:
                Object outcome;
                Result.Companion companion;
                // Exceptions from the function come back as a failed Result instead of being
                // thrown.
                try {
                    companion = Result.Companion;
                    outcome = this.function.invoke();
                    outcome = Result.constructor_impl(outcome);
                } catch (Throwable e) {
                    companion = Result.Companion;
                    outcome = FailureHelper.createFailure(e);
                }
                return Result.box_impl(outcome);
            case 3:
                ConfigHolder.Config config = ConfigHolder.config;
                // Requirements.verify runs only for a non-null result, and null is returned either
                // way.
                if (this.function.invoke() != null) {
                    Requirements.verify();
                    return null;
                }
                return null;
            case 4:
                int count = ((CacheStore.Entry) null).count;
                this.function.invoke();
                return Unit.INSTANCE;
            default:
                SetHolder.Group group = SetHolder.group;
                // setOfNotNull gives an empty set for a null result and a one-element set
                // otherwise.
                return SetsKt.setOfNotNull(this.function.invoke());
        }
    }
}
