/*
 * Property delegates of screens: the Parcelable extra of the starting intent (a missing one
 * throws), and the view binding of the content view, bound through the binding class's bind(View).
 */
package unnamed

import android.app.Activity
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

inline fun <reified T : Parcelable> Activity.bundleOrThrow(key: String): Lazy<T> = lazy {
    @Suppress("DEPRECATION")
    checkNotNull(intent.getParcelableExtra<T>(key)) { "Missing extra $key" }
}

inline fun <reified B : ViewBindingType> Activity.viewBinding(): Lazy<B> = lazy {
    val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    B::class.java.getMethod("bind", View::class.java).invoke(null, root) as B
}
