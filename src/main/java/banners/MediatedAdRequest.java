package banners;

/**
 * A request a mediated network's adapter makes for an AdMob load; the helper finds the one that
 * completed.
 */
public interface MediatedAdRequest {
    boolean isCompleted();
}
