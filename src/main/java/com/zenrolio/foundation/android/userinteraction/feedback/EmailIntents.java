/*
 * Builds mail intents and starts them. sendFeedbackEmail passes FeedbackType.appFeedback to
 * sendEmail, which turns the type's resource ids into a subject and body and hands the intent to
 * startIntentSafely. A failed start is logged and reported instead of thrown. create only builds
 * an intent, and isIntentResolvable tells whether any activity can handle one.
 */
package com.zenrolio.foundation.android.userinteraction.feedback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.util.ApplicationInfoHelper;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;

import java.util.Locale;

public class EmailIntents {
  public static boolean isIntentResolvable(Context context, Intent intent) {
    PackageManager packageManager = context.getPackageManager();
    ComponentName componentName = intent.resolveActivity(packageManager);
    // resolveActivity returns null when no installed activity matches, so false means a start
    // would fail.
    return (componentName != null);
  }

  public static void sendFeedbackEmail(Context context, String email) {
    sendEmail(context, email, FeedbackType.appFeedback);
  }

  public static void sendEmail(Context context, String email, FeedbackType feedbackType) {
    String body;

    // Subject
    String subjectFormat = context.getString(feedbackType.getSubjectResId());
    String subject = String.format(subjectFormat, ApplicationInfoHelper.getAppName(context), ApplicationInfoHelper.getAppVersion(context));

    body = String.format(Locale.getDefault(), "Android %s %s\n", Build.VERSION.RELEASE, Build.MODEL);

    // A body id of 0, as the one-argument FeedbackType constructor sets, keeps just "Android
    // <release> <model>\n"; a positive id wraps that line in the resource's format as its single
    // argument.
    if (feedbackType.getBodyResId() > 0) {
      String bodyFormat = context.getString(feedbackType.getBodyResId());
      body = String.format(bodyFormat, body);
    }

    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setType("plain/text");
    intent.setData(Uri.parse("mailto:" + email));
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, body);

    // Needed when context is not an Activity, where startActivity without this flag throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startIntentSafely(context, intent);
  }

  /**
   * A mail intent to the given address with subject and body; nothing is started.
   */
  public static Intent create(String email, String subject, String body) {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:" + email));
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, body);
    return intent;
  }

  public static void startIntentSafely(Context context, Intent intent) {
    Logger log = LogFactory.getLog("IntentUtils");
    try {
      UnwantedStartActivityDetector.getInstance().allowStart(intent);
      context.startActivity(intent);
    } catch (Throwable t) {
      log.error((Object) "Failed to start intent", t);
      BaseApplication.getAnalytics().logError("Failed to start intent", t);
    }
  }
}
