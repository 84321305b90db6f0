package com.zenrolio.foundation.android.userconsent

/** The user's answer on the consent screen; [value] is how it travels in intents and storage. */
enum class ConsentStatus(val value: Int) {
    UNKNOWN(0),
    GRANTED(1),
    DENIED(2);

    companion object {
        /** An unknown value reads as UNKNOWN. */
        @JvmStatic
        fun fromValue(value: Int): ConsentStatus = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
