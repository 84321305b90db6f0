/*
 * Contract for an app-open ad: a check for whether to show it, plus a display call that takes an
 * activity and a dismissal callback.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import android.app.Activity

interface AppOpenStaticAd {

    fun shouldShow(): Boolean

    fun show(
        activity: Activity,
        dismissListener: Runnable,
    ): Boolean
}
