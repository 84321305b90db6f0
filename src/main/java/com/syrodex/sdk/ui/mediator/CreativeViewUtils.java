package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Screen facts shared by the creative views (read when a view is made, cleared after each page
 * load), and the SMS hand-off of a creative's sms: link.
 */
class CreativeViewUtils {
    private static DisplayMetrics displayMetrics;

    static synchronized void init(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    static synchronized void reset() {
        displayMetrics = null;
    }

    static void sendSms(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
