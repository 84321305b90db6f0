/*
 * A coroutine that shares its continuation's context and, when run as a Runnable, cancels itself
 * with a TimeoutCancellationException whose message gives the timeout and, if present, the
 * coroutine's name. nameString adds timeMillis to the inherited name.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.TimeoutCancellationException;

public final class TimeoutCoroutine extends ScopedCoroutine implements Runnable {
    public final long timeMillis;

    public TimeoutCoroutine(long timeMillis, Continuation<Object> continuation) {
        super(continuation.getContext(), continuation);
        this.timeMillis = timeMillis;
    }

    @Override
    public final String nameString() {
        return super.nameString() + "(timeMillis=" + this.timeMillis + ')';
    }

    @Override
    public final void run() {
        String str;
        CoroutineContext coroutineContext = this.pendingResult;
        ContextSupport.checkContext(coroutineContext);
        // The name element, if any, is looked up in the context held in pendingResult.
        CoroutineNameElement nameElement = (CoroutineNameElement) coroutineContext.get(CoroutineNameElement.KEY);
        if (nameElement != null) {
            str = nameElement.name;
        } else {
            str = null;
        }
        String str2 = StringBuilderUtils.concat(this.timeMillis, "Timed out waiting for ", "");
        // When there is a name, the message's first letter is lowercased and the name is put in
        // front; e.g. a coroutine named load turns Timed out waiting for ... into Coroutine "load"
        // timed out waiting for .... Without a name the message stays as built.
        if (str != null) {
            StringBuilder sb = StringBuilderUtils.builderOf("Coroutine \"", str, "\" ");
            if (str2.length() > 0) {
                str2 = Character.toLowerCase(str2.charAt(0)) + str2.substring(1);
            }
            sb.append(str2);
            str2 = sb.toString();
        }
        cancelCoroutine(new TimeoutCancellationException(str2, this));
    }
}
