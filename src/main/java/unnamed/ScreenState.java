package unnamed;

/**
 * What the main screen shows.
 */
public enum ScreenState {
    SPLASH, CONTENT
}
