/*
 * Adapts an ActionHandler and an ActionContext into a one-argument Kotlin function over
 * ActionPayload. The kind byte, fixed at construction, chooses which handler method receives the
 * payload together with the stored context. The result is always Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ByteSwitchAction implements Function1<ActionPayload, Unit> {
    public final byte kind;
    public final ActionHandler handler;
    public final ActionContext context;

    public ByteSwitchAction(ActionHandler handler, ActionContext context, byte b) {
        this.kind = b;
        this.handler = handler;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(ActionPayload input) {
        byte b = this.kind;
        ActionContext context = this.context;
        ActionHandler handler = this.handler;
        ActionPayload payload = input;
        // Only kind 0 reaches handlePrimary. Every other byte value, not just 1, falls through to
        // handleSecondary.
        switch (b) {
            case 0:
                ActionHandler.Companion companion = ActionHandler.Companion;
                handler.handlePrimary(context, payload);
                return Unit.INSTANCE;
            default:
                ActionHandler.Companion companion2 = ActionHandler.Companion;
                handler.handleSecondary(context, payload);
                return Unit.INSTANCE;
        }
    }
}
