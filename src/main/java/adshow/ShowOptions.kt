package adshow

/** How one interstitial is shown: the name of the place that shows it, and whether it follows the content. */
class ShowOptions(val placementName: String, val isPoststitial: Boolean)
