/*
 * Shows a confirmation screen before the app exits, with localized text, themed buttons, a faded
 * header and an optional native ad. onCreate sets night mode, window insets and the layout, then
 * wires both buttons to finish the activity. It styles the views inside a guarded block, so a
 * styling failure is logged and does not stop the ad request. The native ad is requested only for
 * users who are not ad-free, and onDestroy reports that ad as closed and drops it from the shared
 * active-ad map.
 */
package com.zenrolio.period.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

import com.zenrolio.foundation.advertising.admob.nativead.AdMobRemoteConfigNativeAdConfiguration
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.lbrc.PeriodCalendar.R

import unnamed.ActivityCallback
import unnamed.ActivityCoroutine
import unnamed.AdLoadListener
import unnamed.AdShowListener
import unnamed.AppTheme
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.DebugChecks
import unnamed.Extensions
import unnamed.InsetsCallback
import unnamed.LocaleContexts
import unnamed.NativeAdConfig
import unnamed.NativeAdLoader
import unnamed.NativeAdPlacement
import unnamed.NativeAds
import unnamed.PurchaseManager
import unnamed.Purchases
import unnamed.ViewUtils
import unnamed.WindowUtils

class ExitActivity : BaseActivity() {
	
	/**
	 * Root view that receives the insets listener; it stays null until onCreate finds it.
	 */
	var rootLayout: ConstraintLayout? = null
	
	companion object {
		/**
		 * Alpha values for the three header gradient stops, on a 0–255 scale; GRADIENT_MIDDLE_STOP
		 * is the fraction of the height where the middle alpha applies.
		 */
		private const val GRADIENT_ALPHA_START: Int = 173
		private const val GRADIENT_ALPHA_MIDDLE: Int = 137
		private const val GRADIENT_ALPHA_END: Int = 0
		private const val GRADIENT_MIDDLE_STOP: Float = 0.35f

		/**
		 * Opens the exit screen over the given activity.
		 */
		@JvmStatic
		fun start(activity: Activity) {
			activity.startActivity(Intent(activity, ExitActivity::class.java))
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		// Night mode follows the current app theme (2 = night, 1 = day)
		delegate.localNightMode = if (AppTheme.current.isDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO

		// super.onCreate runs after applyNightMode, so the activity is created with the matching
		// day or night configuration.
		super.onCreate(savedInstanceState)
		window.apply {
			// Content draws behind the system bars; the root view gets an insets listener below
			// instead.
			WindowUtils.setFitsSystemWindows(this, false)
		}

		setContentView(R.layout.activity_exit)

		rootLayout = findViewById(R.id.exit_activity_root)
		rootLayout?.apply {
			ViewUtils.setOnApplyInsetsListener(this, InsetsCallback(3))
		}

		// Strings come from this locale-specific context rather than the activity's own resources,
		// so the text can follow a locale other than the activity's.
		val context = LocaleContexts.create(this@ExitActivity)

		findViewById<TextView>(R.id.exit_app_msg).text = context.getString(R.string.exit_app)
		findViewById<TextView>(R.id.btn_exit_cancel).text = context.getString(R.string.exit_app_no)
		findViewById<TextView>(R.id.btn_exit_confirm).text = context.getString(R.string.exit_app_yes)
		// Confirming exits without logging; only cancel and the back key record an ExitScreen
		// event.
		findViewById<View>(R.id.btn_exit_confirm).setOnClickListener {
			finish()
		}

		findViewById<View>(R.id.btn_exit_cancel).setOnClickListener {
			// Cancel logs the same "Back Device button" result as onBackPressed.
			val event = UsageEvent("ExitScreen", "Result", "Back Device button")
			BaseApplication.getAnalytics().logEvent(event)
			finish()
		}
		// Failures in button styling, the coroutine launch or the gradient are logged and skipped,
		// so the screen keeps its default looks and the ad code below still runs.
		try {
			val theme = AppTheme.current

			findViewById<View>(R.id.btn_exit_cancel).background = AppTheme.createBackground(
				this,
				checkNotNull(getDrawable(R.drawable.btn_exit_decline_normal))
			)

			findViewById<View>(R.id.btn_exit_confirm).background = AppTheme.createBackground(
				this@ExitActivity, ShapeDrawable(RoundRectShape(
					(0..7).map {
						resources.getDimension(R.dimen.exit_button_background_radius)
					}.toFloatArray(),
					null, null
				)).apply {
					paint.color = getColor(theme.buttonColorRes)
				}
			)

			AppUtils.launch(
				Extensions.lifecycleScope(this@ExitActivity),
				null,
				null,
				ActivityCoroutine(this@ExitActivity, theme, null, 7),
				3
			)

			applyHeaderGradient()
		} catch (e: Exception) {
			BaseApplication.getAnalytics().logException(e)
		}

		// Show the exit screen native ad unless ads are disabled
		val placement = NativeAdPlacement.EXIT_SCREEN
		val adCallback = ActivityCallback(17, this, placement)
		// Each early exit below is reported through loadListener.onError, except an unknown ad
		// unit, which fails a debug check and returns; nothing follows this block, so that return
		// skips only the ad.
		if (!Purchases.isAdFree()) {
			val controller = NativeAds.controller
			if (controller != null) {
				val configuration: NativeAdConfig = NativeAds.configuration.value as AdMobRemoteConfigNativeAdConfiguration
				val loadListener = AdLoadListener(27, placement, adCallback)
				if (controller.isStopped) {
					loadListener.onError("Native ads is stopped.", AdInfo.EmptyInfo)
				} else if (!PurchaseManager.getInstance().adsSettings.areAdsEnabled()) {
					loadListener.onError("Already purchased", AdInfo.EmptyInfo)
				} else {
					val loader = controller.loaders[configuration.adUnitId] as NativeAdLoader?
					if (loader == null) {
						DebugChecks.fail("Unknown Ad unit ID!")
						return
					}
					val showListener = AdShowListener(loadListener, 7)
					// The ad is shown only if the loader has a dispatcher; otherwise nothing
					// happens.
					loader.dispatcher?.showAd(showListener)
				}
			}
		}
	}

	override fun onDestroy() {
		// Closing the screen tells the current exit-screen ad that it was closed and then removes
		// it, so a later exit screen does not find a stale entry.
		NativeAdPlacement.EXIT_SCREEN.let {
			NativeAds.activeAds()[it]?.adInfo?.onAdClosed()
			NativeAds.activeAds().remove(it)
		}
		super.onDestroy()
	}

	override fun onBackPressed() {
		val event = UsageEvent("ExitScreen", "Result", "Back Device button")
		BaseApplication.getAnalytics().logEvent(event)
		finish()
		// Finishes directly with a fade animation instead of going through the default back
		// handling.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
	}

	fun applyHeaderGradient() {
		val gradientView = findViewById<View>(R.id.header_foreground_gradient)
		// The base colour's alpha is dropped and only its red, green and blue are reused with the
		// three fixed alphas; for example, 0xFF112233 gives 0xAD112233, 0x89112233 and 0x00112233
		// from top to bottom.
		val baseColor = getColor(R.color.calendar_background_floor_2)
		val red = baseColor shr 16 and 0xff
		val green = baseColor shr 8 and 0xff
		val blue = baseColor and 0xff
		val colors = intArrayOf(
			Color.argb(GRADIENT_ALPHA_START, red, green, blue),
			Color.argb(GRADIENT_ALPHA_MIDDLE, red, green, blue),
			Color.argb(GRADIENT_ALPHA_END, red, green, blue),
		)
		val positions = floatArrayOf(0f, GRADIENT_MIDDLE_STOP, 1f)
		// GradientDrawable.setColors with offsets exists only from API 29, so older versions build
		// a LinearGradient shader instead.
		if (Build.VERSION.SDK_INT >= 29) {
			gradientView.background = GradientDrawable().apply {
				orientation = GradientDrawable.Orientation.TOP_BOTTOM
				setColors(colors, positions)
			}
		} else {
			// The shader needs the view's pixel height, which is known only after layout, so it is
			// built in a posted runnable; in a 400px view the middle stop lands at 140px.
			gradientView.post {
				val height = gradientView.height.toFloat()
				val gradientShader = LinearGradient(
					0f,
					0f,
					0f,
					height,
					colors,
					positions,
					Shader.TileMode.CLAMP
				)
				gradientView.background = ShapeDrawable(PaintDrawable(Color.TRANSPARENT).shape).apply {
					paint.shader = gradientShader
				}
			}
		}
	}
}
