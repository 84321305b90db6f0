/*
 * When the watched lifecycle is destroyed, removes its registration from Consent's pending list,
 * so dispatchConsent no longer sees it.
 */
package com.zenrolio.foundation.android.userconsent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class RegistrationObserver implements DefaultLifecycleObserver {
    Consent.Registration registration;
    Consent owner;

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Consent.getObservers(this.owner).remove(registration);
    }
}
