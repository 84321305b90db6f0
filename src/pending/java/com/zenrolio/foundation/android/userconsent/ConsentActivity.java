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

import com.zenrolio.foundation.android.BaseActivity;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class ConsentActivity extends BaseActivity {

    /**
     * Missing extra means the screen cannot be dismissed with back and grant or deny also log an
     * event.
     */
    private static final logging.Logger log = logging.LoggerFactory.getLogger("ConsentDialog");

    public static final Companion companion = new Companion(null);

    private final kotlin.Lazy closeable = delegates.LazyFactory.create(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            return getIntent().getBooleanExtra("KEY_IS_CLOSEABLE", false);
        }
    });

    /**
     * A missing status extra is read as 0 and passed to ConsentStatus.fromValue.
     */
    private final kotlin.Lazy consentStatus = delegates.LazyFactory.create(new Function0<ConsentStatus>() {
        @Override
        public final ConsentStatus invoke() {
            return ConsentStatus.fromValue(getIntent().getIntExtra("KEY_CONSENT_STATUS", 0));
        }
    });

    private final kotlin.Lazy appInfo = delegates.LazyFactory.create(new Function0<ConsentAppInfo>() {
        @Override
        public final ConsentAppInfo invoke() {
            // The app info extra is required; without it the first read throws
            // IllegalStateException instead of returning null.
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
            String key = "KEY_APP_INFO";
            Parcelable parcelable = androidx.core.content.b_2.a(intent, key, ConsentAppInfo.class);
            if (parcelable == null) {
                throw new IllegalStateException(new StringBuilder().append("Intent does not contain a parcelable value with the key: ").append(key).append(".").toString().toString());
            }
            return (ConsentAppInfo)parcelable;
        }
    });

    private final kotlin.Lazy theme = delegates.LazyFactory.create(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            return getIntent().getIntExtra("KEY_THEME", ConsentStyle.defaultTheme);
        }
    });

    /**
     * Must run before super.onCreate so the night mode is in place when the layout inflates; a
     * missing extras bundle selects day mode.
     */
    private void applyTheme() {
        BaseBundle extras = getIntent().getExtras();
        // 2 selects the night mode, 1 the day mode
        var nightMode = extras != null && extras.getBoolean("KEY_DARK_THEME") ? 2 : 1;
        I().K(nightMode);
    }

    // The text between the first and the last '|' becomes a clickable link; both '|' are removed.
    private Spannable createLinkText(String text, Runnable runnable) {
        int startIndex = StringsKt.indexOf(text, '|', 0, false);
        int endIndex = StringsKt.lastIndexOf(text, '|', StringsKt.getLastIndex(text), false);

        String strA = text.substring(0, startIndex);
        Intrinsics.checkNotNullExpressionValue(strA, "this as java.lang.String\u2026ing(startIndex, endIndex)");

        String strB = text.substring(startIndex + 1, endIndex);
        Intrinsics.checkNotNullExpressionValue(strB, "this as java.lang.String\u2026ing(startIndex, endIndex)");

        String strC = text.substring(endIndex + 1, text.length());
        Intrinsics.checkNotNullExpressionValue(strC, "this as java.lang.String\u2026ing(startIndex, endIndex)");

        String finalText = strA + strB + strC;
        Spannable spannable = new SpannableString(finalText);
        // The end index is shifted by one because the leading '|' is gone from the shown text.
        spannable.setSpan(new LinkSpan(this, runnable), startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void addItems(List<? extends PartnerInformation> items, ViewGroup container) {
        // Null or empty lists add nothing, leaving the container as it was.
        if (items == null || items.isEmpty()) {
            return;
        }

        int color = theming.ThemeColors.resolveColor(this, ConsentAttr.linkColor, null, false, 6, null);
        // Top padding is 8 converted with the system display metrics and rounded to whole pixels.
        int paddingTop = kotlin.math.MathKt.roundToInt(androidx.core.util.i_2.b(8, Resources.getSystem().getDisplayMetrics()));
        for (PartnerInformation item : items) {
            TextView textView = new TextView(this);
            textView.setTextColor(color);
            textView.setText(" - " + item.getName());
            textView.setTextSize(16f);
            // Each row opens its own partner's URL when tapped.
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
        helpers.IntentHelper.openUrl(activity, item.getUrl());
    }

    private ConsentAppInfo getAppInfo() {
        return (ConsentAppInfo) appInfo.getValue();
    }

    private ConsentStatus getConsentStatus() {
        return (ConsentStatus) consentStatus.getValue();
    }

    private int getThemeResId() {
        return ((Integer) theme.getValue()).intValue();
    }

    private boolean isCloseable() {
        return (Boolean) closeable.getValue();
    }

    public ConsentActivity() {
        super(ConsentLayout.activityConsent);
    }

    /**
     * Clickable text that keeps the theme's link color and draws no underline, running the given
     * action on tap.
     */
    private static final class LinkSpan extends ClickableSpan {

        @ColorInt
        private final int color;
        private final Runnable runnable;

        public LinkSpan(Context context, Runnable onClickRunnable) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(onClickRunnable, "onClickRunnable");
            color = theming.ThemeColors.resolveColor(context, ConsentAttr.linkColor, null, false, 6, null);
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
            ds.setUnderlineText(false);
        }
    }

    private static final void showConsentInfo(ConsentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((TextView) activity.findViewById(ConsentId.title)).setText(ConsentString.consentTitle);
        activity.findViewById(ConsentId.consentContent).setVisibility(View.VISIBLE);
        activity.findViewById(ConsentId.consentButtons).setVisibility(View.VISIBLE);
        activity.findViewById(ConsentId.partnersDetails).setVisibility(View.GONE);
        activity.findViewById(ConsentId.backButton).setVisibility(View.GONE);
    }

    /**
     * The event is logged only when the screen is not closeable; the new status is stored before
     * observers are told, and the screen closes last.
     */
    private static final void grantConsent(ConsentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.isCloseable()) {
            var consent = events.ConsentEvents.consentGranted(true);
            Intrinsics.checkNotNullExpressionValue(consent, "consentGranted(...)");
            reporting.EventLogger.logEvent(consent);
        }
        log.info("showDialog: change consent status from %s to GRANTED", activity.getConsentStatus().toString());
        new ConsentStorage().setConsentStatus(ConsentStatus.GRANTED);
        Consent.getInstance().dispatchConsent(true);
        activity.finish();
    }

    /**
     * Same order as granting: optional event, stored status, dispatch, then finish.
     */
    private static final void denyConsent(ConsentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.isCloseable()) {
            var consent = events.ConsentEvents.consentGranted(false);
            Intrinsics.checkNotNullExpressionValue(consent, "consentGranted(...)");
            reporting.EventLogger.logEvent(consent);
        }
        log.info("showDialog: change consent status from %s to DENIED", activity.getConsentStatus().toString());
        new ConsentStorage().setConsentStatus(ConsentStatus.DENIED);
        Consent.getInstance().dispatchConsent(false);
        activity.finish();
    }

    /**
     * The count shown in the summary is the sum of both partner lists, with a null list counting
     * as 0.
     */
    private void setupConsentSummary() {
        var primaryItems = Consent.getInstance().getPrimaryItems();
        var secondaryItems = Consent.getInstance().getSecondaryItems();
        int itemsCount = (primaryItems != null ? primaryItems.size() : 0) +
                (secondaryItems != null ? secondaryItems.size() : 0);

        String shortSummaryTxt = getString(ConsentString.summaryText, helpers.ApplicationHelper.getAppName(this), itemsCount);
        Intrinsics.checkNotNullExpressionValue(shortSummaryTxt, "getString(...)");
        TextView textView = (TextView) findViewById(ConsentId.summary);
        textView.setText(createLinkText(shortSummaryTxt, () -> {
            showSummaryView(this);
        }));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        var color = theming.ThemeColors.resolveColor(this, ConsentAttr.linkColor, null, false, 6, null);
        // The tap highlight uses the link color with alpha 32 out of 255.
        textView.setHighlightColor(androidx.core.graphics.a_2.k(color, 32));
    }

    private static final void showSummaryView(ConsentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((TextView) activity.findViewById(ConsentId.title)).setText(ConsentString.partnersTitle);
        activity.findViewById(ConsentId.consentContent).setVisibility(View.GONE);
        activity.findViewById(ConsentId.consentButtons).setVisibility(View.GONE);
        activity.findViewById(ConsentId.partnersDetails).setVisibility(View.VISIBLE);
        activity.findViewById(ConsentId.backButton).setVisibility(View.VISIBLE);
    }

    /**
     * The privacy link comes from the '|' markers; the email gets a second link found by searching
     * the already stripped text.
     */
    private void setupPrivacyText() {
        String privacy = getString(ConsentString.privacyText, getAppInfo().getPrivacyEmail());
        Intrinsics.checkNotNullExpressionValue(privacy, "getString(...)");
        TextView textView = (TextView) findViewById(ConsentId.privacy);
        Spannable spannable = createLinkText(privacy, () -> {
            openPrivacyPolicy(this);
        });

        // If the email is not found, startIndex is -1 and setSpan throws; the error is logged and
        // the text is still shown with only the privacy link.
        try {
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
        helpers.IntentHelper.openUrl(activity, activity.getAppInfo().getPrivacyUrl());
    }

    private static final void openEmail(ConsentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        helpers.IntentHelper.sendEmail(activity, activity.getAppInfo().getPrivacyEmail(), activity.getResources().getString(ConsentString.emailSubject), null);
    }

    /**
     * Back from the partner details returns to the consent view; from the consent view it closes
     * only when closeable, otherwise it is ignored.
     */
    @Override
    public void onBackPressed() {
        if ((findViewById(ConsentId.consentContent).getVisibility() == View.GONE)) {
            ((TextView) findViewById(ConsentId.title)).setText(ConsentString.consentTitle);
            findViewById(ConsentId.consentContent).setVisibility(View.VISIBLE);
            findViewById(ConsentId.consentButtons).setVisibility(View.VISIBLE);
            findViewById(ConsentId.partnersDetails).setVisibility(View.GONE);
            findViewById(ConsentId.backButton).setVisibility(View.GONE);
        } else if (isCloseable()) {
            super.onBackPressed();
        }
    }

    /**
     * The night mode and theme have to be set before super.onCreate inflates the layout, or views
     * would be styled with the wrong theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();

        setTheme(getThemeResId());

        super.onCreate(savedInstanceState);

        // The status line appears only for a decided status; any other status leaves it hidden.
        if (getConsentStatus() == ConsentStatus.GRANTED || getConsentStatus() == ConsentStatus.DENIED) {
            findViewById(ConsentId.statusContainer).setVisibility(View.VISIBLE);
            var resId = getConsentStatus() == ConsentStatus.GRANTED ? ConsentString.statusGranted : ConsentString.statusDenied;
            ((TextView) findViewById(ConsentId.statusText)).setText(resId);
        }

        findViewById(ConsentId.backButton).setOnClickListener((View view) -> {
            showConsentInfo(this, view);
        });
        findViewById(ConsentId.grantButton).setOnClickListener((View view) -> {
            grantConsent(this, view);
        });
        findViewById(ConsentId.denyButton).setOnClickListener((View view) -> {
            denyConsent(this, view);
        });

        // Link texts are built before the partner rows; both read from the same Consent instance.
        setupConsentSummary();
        setupPrivacyText();

        var primaryItems = Consent.getInstance().getPrimaryItems();
        View primaryContainer = findViewById(ConsentId.primaryPartners);
        Intrinsics.checkNotNullExpressionValue(primaryContainer, "findViewById(...)");
        addItems(primaryItems, (ViewGroup) primaryContainer);

        var secondaryItems = Consent.getInstance().getSecondaryItems();
        View secondaryContainer = findViewById(ConsentId.secondaryPartners);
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
