/*
 * Shows the consent screen and records the user's choice. Its settings arrive as intent extras,
 * each read lazily once: whether the screen may be closed, the current status, the app's privacy
 * details and the theme. onCreate applies theme and night mode, wires the buttons, builds the
 * summary and privacy texts with clickable parts, and lists the partner entries from the shared
 * Consent instance. The screen switches between a consent view and a partner-details view by
 * toggling visibility. Granting or denying stores the status, notifies Consent's waiting callbacks
 * and finishes the activity.
 */
package com.zenrolio.foundation.android.userconsent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import androidx.core.content.IntentCompat;
import androidx.core.graphics.ColorUtils;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.util.ApplicationInfoHelper;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;

import helpers.IntentHelper;
import unnamed.BaseActivity;
import unnamed.ThemeColors;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class ConsentActivity extends BaseActivity {

    private static final Logger log = LogFactory.getLog("ConsentDialog");

    public static final Companion companion = new Companion(null);

    /**
     * Defaults to false, which makes the back key do nothing on the consent view and turns on the
     * analytics event for grant or deny.
     */
    private final kotlin.Lazy closeable = kotlin.LazyKt.lazy(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            return getIntent().getBooleanExtra("KEY_IS_CLOSEABLE", false);
        }
    });

    private final kotlin.Lazy consentStatus = kotlin.LazyKt.lazy(new Function0<ConsentStatus>() {
        @Override
        public final ConsentStatus invoke() {
            // A missing extra is read as 0 and passed to ConsentStatus.fromValue unchanged.
            return ConsentStatus.fromValue(getIntent().getIntExtra("KEY_CONSENT_STATUS", 0));
        }
    });

    private final kotlin.Lazy appInfo = kotlin.LazyKt.lazy(new Function0<ConsentAppInfo>() {
        @Override
        public final ConsentAppInfo invoke() {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
            String key = "KEY_APP_INFO";
            // The app info is required: without it the first access throws IllegalStateException,
            // and that access happens in onCreate through setupPrivacyText.
            Parcelable parcelable = IntentCompat.getParcelableExtra(intent, key, ConsentAppInfo.class);
            if (parcelable == null) {
                throw new IllegalStateException(new StringBuilder().append("Intent does not contain a parcelable value with the key: ").append(key).append(".").toString().toString());
            }
            return (ConsentAppInfo)parcelable;
        }
    });

    private final kotlin.Lazy theme = kotlin.LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            return getIntent().getIntExtra("KEY_THEME", R.style.Theme_Consent);
        }
    });

    private void applyTheme() {
        // Night mode comes from KEY_DARK_THEME and applies to this activity only; a missing bundle
        // or key gives day mode.
        BaseBundle extras = getIntent().getExtras();
        // 2 selects the night mode, 1 the day mode
        var nightMode = extras != null && extras.getBoolean("KEY_DARK_THEME") ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        getDelegate().setLocalNightMode(nightMode);
    }

    // The text between the first and the last '|' becomes a clickable link; both '|' are removed.
    private Spannable createLinkText(String text, Runnable runnable) {
        // The text needs at least two '|': with none, substring(0, -1) throws, and with one, the
        // start is past the end and substring throws.
        int startIndex = StringsKt.indexOf(text, '|', 0, false);
        int endIndex = StringsKt.lastIndexOf(text, '|', StringsKt.getLastIndex(text), false);

        String textBeforeLink = text.substring(0, startIndex);

        String linkText = text.substring(startIndex + 1, endIndex);

        String textAfterLink = text.substring(endIndex + 1, text.length());

        String finalText = textBeforeLink + linkText + textAfterLink;
        Spannable spannable = new SpannableString(finalText);
        // Once the first '|' is dropped, the link runs from startIndex up to endIndex - 1,
        // exclusive. For "Read |our terms| now" the indices are 5 and 15, the text becomes "Read
        // our terms now", and the span 5 to 14 covers "our terms".
        spannable.setSpan(new LinkSpan(this, runnable), startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void addItems(List<? extends PartnerInformation> items, ViewGroup container) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // Color and padding are worked out once per call; 8dp is turned into pixels with the
        // system display metrics, not this activity's resources.
        int color = ThemeColors.resolveColorStateList(this, R.attr.linkColor).getDefaultColor();
        int paddingTop = kotlin.math.MathKt.roundToInt(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        for (PartnerInformation item : items) {
            TextView textView = new TextView(this);
            textView.setTextColor(color);
            textView.setText(" - " + item.getName());
            textView.setTextSize(16f);
            // Each row keeps its own item, so a tap opens that partner's URL.
            textView.setOnClickListener((View view) -> {
                ConsentActivity.openInformation(this, item, view);
            });
            textView.setPadding(0, paddingTop, 0, 0);
            container.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void openInformation(ConsentActivity activity, PartnerInformation item, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(item, "$information");
        IntentHelper.openUrl(activity, item.getUrl());
    }

    private ConsentAppInfo getAppInfo() {
        return (ConsentAppInfo) appInfo.getValue();
    }

    private ConsentStatus getConsentStatus() {
        return (ConsentStatus) consentStatus.getValue();
    }

    private int getConsentTheme() {
        return ((Integer) theme.getValue()).intValue();
    }

    private boolean isCloseable() {
        return (Boolean) closeable.getValue();
    }

    public ConsentActivity() {
        super(R.layout.activity_consent);
    }

    private static final class LinkSpan extends ClickableSpan {

        @ColorInt
        private final int color;
        private final Runnable runnable;

        public LinkSpan(Context context, Runnable onClickRunnable) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(onClickRunnable, "onClickRunnable");
            // The link color is taken once, from the given context's theme, when the span is
            // built.
            color = ThemeColors.resolveColorStateList(context, R.attr.linkColor).getDefaultColor();
            runnable = onClickRunnable;
        }

        @Override
        public void onClick(@NonNull View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            runnable.run();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            Intrinsics.checkNotNullParameter(ds, "ds");
            super.updateDrawState(ds);
            ds.setColor(color);
            // Links keep the theme's link color but lose the default underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Restores the consent view: title, consent text and buttons shown; partner details and back
     * button hidden. onBackPressed repeats the same steps.
     */
    private static final void showConsentInfo(ConsentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((TextView) activity.findViewById(R.id.title)).setText(R.string.consentTitle);
        activity.findViewById(R.id.consentContent).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.consentButtons).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.partnersDetails).setVisibility(View.GONE);
        activity.findViewById(R.id.backButton).setVisibility(View.GONE);
    }

    private static final void grantConsent(ConsentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The event is logged only when the screen cannot be closed; grant and deny use the same
        // event name, with a value of true or false.
        if (!activity.isCloseable()) {
            var consent = new UsageEvent("ConsentGranted", "granted", "true");
            BaseApplication.getAnalytics().logEvent(consent);
        }
        log.info("showDialog: change consent status from %s to GRANTED", activity.getConsentStatus().toString());
        // The status is saved first, so it is already stored when queued callbacks later run on
        // resume; finish comes last.
        new ConsentStorage().setConsentStatus(ConsentStatus.GRANTED);
        Consent.getInstance().dispatchConsent(true);
        activity.finish();
    }

    private static final void denyConsent(ConsentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.isCloseable()) {
            var consent = new UsageEvent("ConsentGranted", "granted", "false");
            BaseApplication.getAnalytics().logEvent(consent);
        }
        log.info("showDialog: change consent status from %s to DENIED", activity.getConsentStatus().toString());
        new ConsentStorage().setConsentStatus(ConsentStatus.DENIED);
        // Mirrors grantConsent, with DENIED and false.
        Consent.getInstance().dispatchConsent(false);
        activity.finish();
    }

    private void setupConsentSummary() {
        var primaryItems = Consent.getInstance().getPrimaryItems();
        var secondaryItems = Consent.getInstance().getSecondaryItems();
        // Counts both lists, treating a null list as empty; with the current lists this gives 13 +
        // 2 = 15, passed along with the app name into R.string.summaryText.
        int itemsCount = (primaryItems != null ? primaryItems.size() : 0) +
                (secondaryItems != null ? secondaryItems.size() : 0);

        String shortSummaryTxt = getString(R.string.summaryText, ApplicationInfoHelper.getAppName(this), itemsCount);
        Intrinsics.checkNotNullExpressionValue(shortSummaryTxt, "getString(...)");
        TextView textView = (TextView) findViewById(R.id.summary);
        // The '|'-marked part of the summary switches to the partner-details view;
        // LinkMovementMethod is what makes the span respond to taps.
        textView.setText(createLinkText(shortSummaryTxt, () -> {
            showSummaryView(this);
        }));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        var color = ThemeColors.resolveColorStateList(this, R.attr.linkColor).getDefaultColor();
        // The tap highlight is the link color at alpha 32 of 255, about 12.5% opacity.
        textView.setHighlightColor(ColorUtils.setAlphaComponent(color, 32));
    }

    /**
     * Switches to the partner-details view, the reverse of showConsentInfo.
     */
    private static final void showSummaryView(ConsentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((TextView) activity.findViewById(R.id.title)).setText(R.string.partnersTitle);
        activity.findViewById(R.id.consentContent).setVisibility(View.GONE);
        activity.findViewById(R.id.consentButtons).setVisibility(View.GONE);
        activity.findViewById(R.id.partnersDetails).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.backButton).setVisibility(View.VISIBLE);
    }

    private void setupPrivacyText() {
        String privacy = getString(R.string.privacyText, getAppInfo().getPrivacyEmail());
        Intrinsics.checkNotNullExpressionValue(privacy, "getString(...)");
        TextView textView = (TextView) findViewById(R.id.privacy);
        // The '|'-marked part opens the privacy URL. The email address, found in the text after
        // the '|' are removed, gets a second span that opens an email.
        Spannable spannable = createLinkText(privacy, () -> {
            openPrivacyPolicy(this);
        });

        try {
            // If the email is not found, indexOf gives -1 and setSpan throws; the error is logged
            // and the text is shown with only the policy link.
            int startIndex = StringsKt.indexOf(spannable.toString(), getAppInfo().getPrivacyEmail(), 0, false);
            int endIndex = startIndex + getAppInfo().getPrivacyEmail().length();
            spannable.setSpan(new LinkSpan(this, () -> {
                openEmail(this);
            }), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable exception) {
            log.error("FP-368", exception);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static final void openPrivacyPolicy(ConsentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        IntentHelper.openUrl(activity, activity.getAppInfo().getPrivacyUrl());
    }

    private static final void openEmail(ConsentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        IntentHelper.sendEmail(activity, activity.getAppInfo().getPrivacyEmail(), activity.getResources().getString(R.string.emailSubject), null);
    }

    @Override
    public void onBackPressed() {
        // A hidden consent view means the partner details are showing, so back returns to the
        // consent view. Otherwise back closes the screen only when it is closeable, and is ignored
        // when it is not.
        if ((findViewById(R.id.consentContent).getVisibility() == View.GONE)) {
            ((TextView) findViewById(R.id.title)).setText(R.string.consentTitle);
            findViewById(R.id.consentContent).setVisibility(View.VISIBLE);
            findViewById(R.id.consentButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.partnersDetails).setVisibility(View.GONE);
            findViewById(R.id.backButton).setVisibility(View.GONE);
        } else if (isCloseable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode and theme are set before super.onCreate so the views created there use them;
        // those views come from the layout passed to the constructor.
        applyTheme();

        setTheme(getConsentTheme());

        super.onCreate(savedInstanceState);

        // The status line is shown only for GRANTED or DENIED; any other status leaves
        // statusContainer as the layout defines it.
        if (getConsentStatus() == ConsentStatus.GRANTED || getConsentStatus() == ConsentStatus.DENIED) {
            findViewById(R.id.statusContainer).setVisibility(View.VISIBLE);
            var resId = getConsentStatus() == ConsentStatus.GRANTED ? R.string.statusGranted : R.string.statusDenied;
            ((TextView) findViewById(R.id.statusText)).setText(resId);
        }

        findViewById(R.id.backButton).setOnClickListener((View view) -> {
            showConsentInfo(this, view);
        });
        findViewById(R.id.grantButton).setOnClickListener((View view) -> {
            grantConsent(this, view);
        });
        findViewById(R.id.denyButton).setOnClickListener((View view) -> {
            denyConsent(this, view);
        });

        setupConsentSummary();
        setupPrivacyText();

        var primaryItems = Consent.getInstance().getPrimaryItems();
        View primaryContainer = findViewById(R.id.primaryPartners);
        Intrinsics.checkNotNullExpressionValue(primaryContainer, "findViewById(...)");
        // Each list fills its own container; a null or empty list leaves the container unchanged.
        addItems(primaryItems, (ViewGroup) primaryContainer);

        var secondaryItems = Consent.getInstance().getSecondaryItems();
        View secondaryContainer = findViewById(R.id.secondaryPartners);
        Intrinsics.checkNotNullExpressionValue(secondaryContainer, "findViewById(...)");
        addItems(secondaryItems, (ViewGroup) secondaryContainer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }
    }
}
