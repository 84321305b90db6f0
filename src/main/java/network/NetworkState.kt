/*
 * Reads connection state from the application's ConnectivityManager.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import com.zenrolio.foundation.android.BaseApplication

object NetworkState {
    /** True while the device has a connected network. */
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is deprecated; a null value means no active network and reads as
        // false.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
