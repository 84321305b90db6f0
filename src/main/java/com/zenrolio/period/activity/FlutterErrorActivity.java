/*
 * Shows a screen whose dialog reports an error and offers two buttons, cancel and contact support.
 * Both buttons use ErrorDialogButtonListener with this activity, told apart only by the byte tags
 * 0 and 1.
 */
package com.zenrolio.period.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.lbrc.PeriodCalendar.R;

import unnamed.BaseActivity;
import unnamed.ErrorDialogButtonListener;

public final class FlutterErrorActivity extends BaseActivity {

    public static final int defaultCode;

    static {
        defaultCode = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_flutter_error);

        // Because setCancelable(false) is set, back presses and taps outside cannot dismiss the
        // dialog, so the user has to pick one of the two buttons.
        new AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.flutter_error_dialog_title)
            .setMessage(R.string.flutter_error_dialog_message)
            .setNegativeButton(android.R.string.cancel, new ErrorDialogButtonListener(this, (byte) 0))
            .setPositiveButton(R.string.flutter_error_dialog_contact_support, new ErrorDialogButtonListener(this, (byte) 1))
            .show();
    }
}
