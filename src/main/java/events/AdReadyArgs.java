package events;

/**
 * Arguments of the ad-ready event; it carries nothing, so one instance serves every raise.
 */
public final class AdReadyArgs {
    public static final AdReadyArgs EMPTY = new AdReadyArgs();

    private AdReadyArgs() {
    }
}
