package com.zenrolio.foundation.advertising.inmobi

import com.zenrolio.foundation.android.advertising.provider.g_2
import com.zenrolio.foundation.android.l_2
import com.inmobi.sdk.InMobiSdk

import org.json.JSONObject

import q8.i_2

object InMobiAdMobMediation {

    private const val KEY_PARTNER_GDPR_CONSENT = "partner_gdpr_consent_available"
    private const val KEY_PARTNER_GDPR_APPLIES = "partner_gdpr_applies"

    @JvmStatic
    fun configure(userHasGivenConsents: Boolean) {
        if (g_2.s(InMobiBannerAdUnitConfiguration::class.java, userHasGivenConsents)) {
            return
        }

        g_2.p(InMobiBannerAdUnitConfiguration::class.java, "com.inmobi.sdk")

        l_2.c().b {
            "com.inmobi.ads.rendering.InMobiAdActivity" == it.component?.className
        }

        g_2.f {
            if (InMobiSdk.isSDKInitialized()) {
                val consent = q8.g_2().a()
                // GRANTED gives applies=1 and consent true, DENIED gives applies=1 and consent
                // false; any other state gives applies=0 with no consent key.
                val consentObject = when (consent) {
                    i_2.GRANTED -> getConsentJSONObject(applies = true, isConsentAvailable = true)
                    i_2.DENIED -> getConsentJSONObject(applies = true, isConsentAvailable = false)
                    else -> getConsentJSONObject(applies = false, isConsentAvailable = false)
                }

                // Only sent when InMobiSdk.isSDKInitialized() is true; otherwise this call is
                // skipped.
                InMobiSdk.updateGDPRConsent(consentObject)
            }
        }
    }

    /**
     * Example: applies=false yields {"partner_gdpr_applies":0} with the consent key omitted, not
     * false.
     */
    private fun getConsentJSONObject(applies: Boolean, isConsentAvailable: Boolean): JSONObject {
        val consentObject = JSONObject()
        consentObject.put(KEY_PARTNER_GDPR_APPLIES, if (applies) 1 else 0)
        if (applies) {
            consentObject.put(KEY_PARTNER_GDPR_CONSENT, isConsentAvailable)
        }
        return consentObject
    }
}
