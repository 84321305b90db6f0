package com.zenrolio.foundation.android.advertising.banner

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/** Shows, while debugging, what a banner container is doing and whose ad it shows. */
class StatusView(context: Context) : TextView(context) {
    enum class Status { REQUESTING, SHOWING, FAILED }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    fun update(status: Status, provider: String? = null) {
        text = if (provider == null) status.name else "${status.name}: $provider"
    }
}
