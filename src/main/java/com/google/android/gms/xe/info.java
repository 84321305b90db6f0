package com.google.android.gms.xe;

import android.app.Activity;

import com.example.myapplication3.UpdateDialog;

/**
 * Start-up hook of the main screen: offers an app update when the update payload asks for it.
 */
public final class info {

    private info() {
    }

    public static void Init(final Activity activity) {
        UpdateDialog.show(activity);
    }
}
