/*
 * Sets up InMobi mediation. After the skip check, it registers the SDK namespace and filters the
 * SDK's ad activity out of unwanted-start detection. It then queues a block that turns the stored
 * consent status into a JSON object and sends it to the SDK. The consent sent comes from
 * ConsentStorage; the boolean parameter is used only for the skip check.
 */
package com.zenrolio.foundation.advertising.inmobi

import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdMobMediationHelper
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry
import com.zenrolio.foundation.android.userconsent.ConsentStatus
import com.zenrolio.foundation.android.userconsent.ConsentStorage
import com.inmobi.sdk.InMobiSdk

import org.json.JSONObject

object InMobiAdMobMediation {

    /**
     * The JSON key names read by InMobiSdk.updateGDPRConsent.
     */
    private const val KEY_PARTNER_GDPR_CONSENT = "partner_gdpr_consent_available"
    private const val KEY_PARTNER_GDPR_APPLIES = "partner_gdpr_applies"

    @JvmStatic
    fun configure(userHasGivenConsents: Boolean) {
        if (AdMobMediationHelper.shouldSkip(InMobiBannerAdUnitConfiguration::class.java, userHasGivenConsents)) {
            return
        }

        AdProviderRegistry.registerNamespaces(InMobiBannerAdUnitConfiguration::class.java, "com.inmobi.sdk")

        UnwantedStartActivityDetector.getInstance().addFilter {
            "com.inmobi.ads.rendering.InMobiAdActivity" == it.component?.className
        }

        AdMobMediationHelper.execute {
            // Nothing is sent unless the SDK is already initialized when the queued block runs.
            if (InMobiSdk.isSDKInitialized()) {
                val consent = ConsentStorage().consentStatus
                // Maps the consent status to a JSON object. GRANTED gives
                // {"partner_gdpr_applies":1,"partner_gdpr_consent_available":true}. DENIED gives
                // applies 1 with false. Any other status gives only {"partner_gdpr_applies":0}.
                val consentObject = when (consent) {
                    ConsentStatus.GRANTED -> getConsentJSONObject(applies = true, isConsentAvailable = true)
                    ConsentStatus.DENIED -> getConsentJSONObject(applies = true, isConsentAvailable = false)
                    else -> getConsentJSONObject(applies = false, isConsentAvailable = false)
                }

                InMobiSdk.updateGDPRConsent(consentObject)
            }
        }
    }

    private fun getConsentJSONObject(applies: Boolean, isConsentAvailable: Boolean): JSONObject {
        val consentObject = JSONObject()
        // The applies flag is stored as the integer 1 or 0, while the consent flag below is stored
        // as a boolean.
        consentObject.put(KEY_PARTNER_GDPR_APPLIES, if (applies) 1 else 0)
        // The consent key is written only when GDPR applies, so the non-applying case carries the
        // applies key alone.
        if (applies) {
            consentObject.put(KEY_PARTNER_GDPR_CONSENT, isConsentAvailable)
        }
        return consentObject
    }
}
