package com.zenrolio.period.plugins

import io.flutter.plugin.common.MethodCall

/** Arguments of channel calls. */
internal object MethodCallUtils {

    /** The argument of that name; a missing one fails the call (the channel answers with an error). */
    fun <T> requireArgument(call: MethodCall, key: String): T =
        call.argument<T>(key) ?: throw IllegalArgumentException("Missing argument '$key' of ${call.method}")
}
