package bidding;

/**
 * The header-bidding coordinator of banners, handed through an AdMob unit to the mediated
 * networks' adapters.
 */
public interface BannerAdConfiguration {
}
