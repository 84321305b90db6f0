/*
 * Serves as the shared base for AdMob mediation adapters that answer banner and interstitial
 * requests. Each request reads the parameter and label strings from the server bundle. It then
 * looks up a helper in AdMobAdMediator by the request keywords, the subclass's mediatedAdType and
 * the label, and refuses the request while that helper is paused. Otherwise it parses the
 * parameter as JSON and hands off to the subclass's requestBanner or requestInterstitial. Every
 * refusal reaches the listener through notifyError as an AdError with code 100 in the subclass's
 * errorDomain.
 */
package com.zenrolio.foundation.advertising.admob.mediation

import adconfig.BannerAdConfiguration
import adconfig.InterstitialAdConfiguration

import android.content.Context
import android.os.Bundle
import android.view.View

import com.zenrolio.foundation.advertising.admob.AdMobAdMediator
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.MediationBannerAdapter
import com.google.android.gms.ads.mediation.MediationBannerListener
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.google.android.gms.ads.mediation.VersionInfo

import org.json.JSONException
import org.json.JSONObject

abstract class BaseAdMobAdapter : Adapter(), MediationBannerAdapter, MediationInterstitialAdapter {
    companion object {
        /**
         * Bundle keys under which the server supplies the JSON parameter string and the label used
         * to find the helper.
         */
        const val PARAMETER = "parameter"
        const val LABEL = "label"
    }

    override fun getBannerView(): View = TODO("Not yet implemented")

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        // Success is reported at once, without reading the context or the mediation
        // configurations.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun onDestroy() = Unit

    override fun onPause() = Unit

    override fun onResume() = Unit

    @Suppress("UNCHECKED_CAST")
    override fun requestBannerAd(
        context: Context,
        mediationBannerListener: MediationBannerListener,
        serverParameters: Bundle,
        adSize: AdSize,
        mediationAdRequest: MediationAdRequest,
        customEventExtras: Bundle?
    ) {
        // Both values must be present. The parameter string is parsed as JSON only after this
        // check, and malformed JSON is reported as a load failure.
        val parameter = serverParameters.getString(PARAMETER)
        val label = serverParameters.getString(LABEL)
        if (parameter == null || label == null) {
            notifyError(mediationBannerListener, this, "Invalid configuration")
            return
        }

        // If no helper matches these keywords, this adapter's type and the label, the request ends
        // as a load failure.
        val mediatedAdHelper = createMediatedAdHelper(mediationAdRequest, label)
        if (mediatedAdHelper == null) {
            notifyError(mediationBannerListener, this, "No mediation helper found")
            return
        }

        // The pause check runs before JSON parsing, so a paused stack with a malformed parameter
        // reports the pause message, not "Invalid configuration".
        if (mediatedAdHelper.isPaused) {
            notifyError(mediationBannerListener, this, "Skip ad request due to ad stack is paused")
            return
        }

        val json = try { JSONObject(parameter) } catch (e: JSONException) {
            notifyError(mediationBannerListener, this, "Invalid configuration")
            return
        }
        // The cast to a banner helper is unchecked because the type argument is erased at runtime,
        // so it cannot fail here.
        requestBanner(context, mediationBannerListener, json, adSize, mediationAdRequest, mediatedAdHelper as IMediatedAdHelper<BannerAdConfiguration>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun requestInterstitialAd(
        context: Context,
        mediationInterstitialListener: MediationInterstitialListener,
        serverParameters: Bundle,
        mediationAdRequest: MediationAdRequest,
        customEventExtras: Bundle?
    ) {
        // This follows the same sequence as requestBannerAd but without an ad size. A missing
        // value, no helper, a paused helper and malformed JSON each fail the load with their own
        // message.
        val parameter = serverParameters.getString(PARAMETER)
        val label = serverParameters.getString(LABEL)
        if (parameter == null || label == null) {
            notifyError(mediationInterstitialListener, this, "Invalid configuration")
            return
        }

        val mediatedAdHelper = createMediatedAdHelper(mediationAdRequest, label)
        if (mediatedAdHelper == null) {
            notifyError(mediationInterstitialListener, this, "No mediation helper found")
            return
        }
        if (mediatedAdHelper.isPaused) {
            notifyError(mediationInterstitialListener, this, "Skip ad request due to ad stack is paused")
            return
        }

        val json = try { JSONObject(parameter) } catch (e: JSONException) {
            notifyError(mediationInterstitialListener, this, "Invalid configuration")
            return
        }
        // The cast to an interstitial helper is unchecked for the same erasure reason as in
        // requestBannerAd.
        requestInterstitial(context, mediationInterstitialListener, json, mediationAdRequest, mediatedAdHelper as IMediatedAdHelper<InterstitialAdConfiguration>)
    }

    override fun showInterstitial() = Unit

    override fun getVersionInfo() = VersionInfo(1, 0, 0)

    override fun getSDKVersionInfo() = VersionInfo(1, 0, 0)

    /**
     * Picks the first standard size that fits in both width and height, trying LEADERBOARD before
     * BANNER, and otherwise returns the requested size unchanged. For example, 400x60 is narrower
     * than LEADERBOARD's 728 but covers BANNER's 320x50, so BANNER is returned. A 300x250 size is
     * narrower than 320 and comes back as is.
     */
    fun selectBannerSize(adSize: AdSize): AdSize {
        val adWidth = adSize.width
        val adHeight = adSize.height
        return if (adWidth >= AdSize.LEADERBOARD.width && adHeight >= AdSize.LEADERBOARD.height) {
            AdSize.LEADERBOARD
        } else if (adWidth >= AdSize.BANNER.width && adHeight >= AdSize.BANNER.height) {
            AdSize.BANNER
        } else {
            adSize
        }
    }

    fun notifyError(
        listener: MediationBannerListener,
        adapter: MediationBannerAdapter,
        message: String
    ) {
        // Code 100 is used for every failure, so only the message tells the cases apart. The
        // interstitial overload below behaves the same way.
        val error = AdError(100, message, errorDomain)
        listener.onAdFailedToLoad(adapter, error)
    }

    fun notifyError(
        listener: MediationInterstitialListener,
        adapter: MediationInterstitialAdapter,
        message: String
    ) {
        val error = AdError(100, message, errorDomain)
        listener.onAdFailedToLoad(adapter, error)
    }

    /**
     * The result may be null, and both request methods check for that before using it.
     */
    private fun createMediatedAdHelper(request: MediationAdRequest, label: String) = AdMobAdMediator.getMediatedAdHelper(request.keywords, mediatedAdType, label)

    /**
     * The configuration class this adapter serves, passed into the helper lookup together with the
     * keywords and label.
     */
    abstract val mediatedAdType: Class<out AdUnitConfiguration>

    /**
     * The domain set on every AdError that notifyError builds.
     */
    abstract val errorDomain: String

    /**
     * Receives the request once the label, helper and pause checks in requestBannerAd pass, with
     * serverParameters already parsed from the bundle's parameter string.
     */
    abstract fun requestBanner(
        context: Context,
        mediationBannerListener: MediationBannerListener,
        serverParameters: JSONObject,
        adSize: AdSize,
        mediationAdRequest: MediationAdRequest,
        mediatedAdHelper: IMediatedAdHelper<BannerAdConfiguration>
    )

    /**
     * Receives the request after the same checks in requestInterstitialAd, with the parameter
     * string already parsed into JSON.
     */
    abstract fun requestInterstitial(
        context: Context,
        mediationInterstitialListener: MediationInterstitialListener,
        serverParameters: JSONObject,
        mediationAdRequest: MediationAdRequest,
        mediatedAdHelper: IMediatedAdHelper<InterstitialAdConfiguration>
    )
}
