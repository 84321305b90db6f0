/*
 * Opens one foundation screen chosen by host.args from a bare Robolectric activity. Most screens
 * go through their own start or show. Consent, remove-ads and congratulations are started with an
 * explicit intent that carries the extra they read. After 2 s of main-looper time,
 * ChannelStep.show builds and prints the activity from the host's next started intent. If none was
 * started, it prints the host itself. Unknown or empty names throw and list the accepted ones.
 */
package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.advertising.MainLooperExecutionContext;
import com.zenrolio.foundation.advertising.crosspromo.appopen.AppOpenRemoteCrossPromoConfig;
import com.zenrolio.foundation.advertising.inhouse.InHouseInterstitialAdUnit;
import com.zenrolio.foundation.advertising.inhouse.appopen.AppOpenCrossPromoActivity;
import com.zenrolio.foundation.android.rewardedad.RemoveAdsPopUpActivity;
import com.zenrolio.foundation.android.rewardedad.RemoveAdsPopUpConfig;
import com.zenrolio.foundation.android.rewardedad.RewardFeatureActivity;
import com.zenrolio.foundation.android.rewardedad.RewardedAdsConfig;
import com.zenrolio.foundation.android.userconsent.ConsentActivity;
import com.zenrolio.foundation.android.userconsent.ConsentAppInfo;
import com.zenrolio.foundation.android.userinteraction.TextValue;
import com.zenrolio.foundation.android.userinteraction.congratulations.CongratulationsActivity;
import com.zenrolio.foundation.android.userinteraction.congratulations.CongratulationsConfig;
import com.zenrolio.foundation.android.userinteraction.dialog.BottomSheetButton;
import com.zenrolio.foundation.android.userinteraction.dialog.BottomSheetDialog;
import com.zenrolio.foundation.android.userinteraction.dialog.BottomSheetDialogConfig;
import com.zenrolio.foundation.android.userinteraction.dialog.BottomSheetDialogImage;
import com.zenrolio.foundation.android.userinteraction.survey.Question;
import com.zenrolio.foundation.android.userinteraction.survey.Response;
import com.zenrolio.foundation.android.userinteraction.survey.SurveyActionButton;
import com.zenrolio.foundation.android.userinteraction.survey.SurveyActivity;
import com.zenrolio.foundation.android.userinteraction.survey.SurveyConfig;
import com.zenrolio.foundation.crosspromotion.CrossPromoAppOpenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start step "screen" (-Dhost.args=<name>): opens one of the foundation's library screens that
 * nothing in the app starts, as a calling app would, from an activity of its own through the
 * screen's public start (consent, remove-ads pop-up and congratulations have none: their intent
 * with the extras they read), and prints it. Names: consent, rewarded, removeAds,
 * congratulations, survey, bottomSheet, crossPromo, interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStep {

    @Test
    public void screen() throws Exception {
        String name = System.getProperty("host.args", "").trim();
        // A set-up host is needed because every case starts its screen from a live activity
        // context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        switch (name) {
            case "consent":
                // The extra key has to match the one ConsentActivity reads, or the screen gets no
                // app info.
                host.startActivity(new Intent(host, ConsentActivity.class)
                        .putExtra("KEY_APP_INFO", new ConsentAppInfo("https://privacy.example/policy", "privacy@example.com", "pub-1")));
                break;
            case "rewarded":
                RewardFeatureActivity.Companion.start(host, new RewardedAdsConfig("ca-app-pub-1/1", R.string.rewarded_ads_watch,
                        R.style.Theme_RewardedAds, R.style.Theme_AdsPlayground));
                break;
            case "removeAds":
                // The screen reads its config from the "ARG_DIALOG_CONFIG" extra. The Builder is
                // given only a name.
                host.startActivity(new Intent(host, RemoveAdsPopUpActivity.class)
                        .putExtra("ARG_DIALOG_CONFIG", new RemoveAdsPopUpConfig.Builder("RemoveAdsPopUp").build()));
                break;
            case "congratulations":
                // The config travels under "KEY_CONFIG". The feature list is an ArrayList so it
                // can be put into the intent as the config's field.
                host.startActivity(new Intent(host, CongratulationsActivity.class).putExtra("KEY_CONFIG",
                        new CongratulationsConfig(new TextValue.Raw("Congratulations!"), new TextValue.Raw(""), new TextValue.Raw("Continue"),
                                R.style.Theme_Congratulations, new ArrayList<>(Arrays.asList("No ads", "Backup")), true, true, null, null, null)));
                break;
            case "survey":
                // Two responses, each an id and a label, for a single-response question.
                List<Response> answers = Arrays.asList(new Response("regular", "Regular"), new Response("irregular", "Irregular"));
                SurveyActivity.Companion.start(host, new SurveyConfig("Cycle", false, false, false,
                        new Question.SingleResponse("How is your cycle?", answers), new SurveyActionButton(R.string.survey_continue),
                        new SurveyActionButton(R.string.survey_postpone), R.style.Theme_Survey, true));
                break;
            case "bottomSheet":
                // If the sheet opens no activity, the host's own screen is printed.
                BottomSheetDialog.Companion.show(host, BottomSheetDialogConfig.Companion.create("Backup ready", "Your data is saved.",
                        new BottomSheetDialogImage(R.drawable.rewarded_ads_image), new BottomSheetButton(R.string.retry), null,
                        true, true, true, true, true, R.style.Theme_BottomSheet, false, false, false, false));
                break;
            case "crossPromo":
                // The config is passed to show along with the host, so the next started intent
                // carries it.
                AppOpenCrossPromoActivity.Companion.show(host, new AppOpenRemoteCrossPromoConfig(new CrossPromoAppOpenInfo("mmapps.mirror.free",
                        R.drawable.in_house_mirror_icon, R.string.in_house_mirror, List.of(R.string.localization_continue), 3), false, 0), null);
                break;
            case "interstitial":
                InHouseInterstitialAdUnit unit = new InHouseInterstitialAdUnit(host, new MainLooperExecutionContext());
                // Loading comes before showAd. Its execution context uses the main looper, so
                // callbacks run only when the looper is idled below.
                unit.loadAd();
                unit.showAd();
                break;
            default:
                // Thrown before any idling, so no screen is printed for a bad name.
                throw new IllegalArgumentException("host.args: consent, rewarded, removeAds, congratulations, survey, bottomSheet, crossPromo or interstitial");
        }
        // Moves the clock 2 s, so work posted with a delay of up to 2 s also runs before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reuses ChannelStep's lookup of the next started intent, falling back to the host.
        ChannelStep.show(host);
    }
}
