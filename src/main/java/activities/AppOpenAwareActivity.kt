package activities

/**
 * A screen that says whether an app-open ad may cover it when the app returns to the foreground.
 */
interface AppOpenAwareActivity {
    fun isAppOpenAdAllowed(): Boolean
}
