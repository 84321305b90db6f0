package com.zenrolio.foundation.android.userconsent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import partners.PrimaryPartner1;
import partners.PrimaryPartner10;
import partners.PrimaryPartner11;
import partners.PrimaryPartner12;
import partners.PrimaryPartner13;
import partners.PrimaryPartner2;
import partners.PrimaryPartner3;
import partners.PrimaryPartner4;
import partners.PrimaryPartner5;
import partners.PrimaryPartner6;
import partners.PrimaryPartner7;
import partners.PrimaryPartner8;
import partners.PrimaryPartner9;
import partners.SecondaryPartner1;
import partners.SecondaryPartner2;

/**
 * Process-wide holder of the partner lists and of the observers waiting for a consent decision;
 * reached only through getInstance.
 */
public class Consent {

    private static final logging.Logger log = logging.LoggerFactory.getLogger("Consent");

    private static final Consent instance =  new Consent();

    public static Consent getInstance() {
        return instance;
    }

    private final ConsentStorage store = new ConsentStorage();
    private final List<Registration> observers = new ArrayList<>();
    private final List<PartnerInformation> primaryItems;
    private final List<PartnerInformation> secondaryItems;

    private Consent() {
        // Both lists are fixed at construction and unmodifiable, so callers can read them but any
        // add or remove throws.
        primaryItems = Collections.unmodifiableList(Arrays.asList(
                new PrimaryPartner1(),
                new PrimaryPartner2(),
                new PrimaryPartner3(),
                new PrimaryPartner4(),
                new PrimaryPartner5(),
                new PrimaryPartner6(),
                new PrimaryPartner7(),
                new PrimaryPartner8(),
                new PrimaryPartner9(),
                new PrimaryPartner10(),
                new PrimaryPartner11(),
                new PrimaryPartner12(),
                new PrimaryPartner13()
        ));
        secondaryItems = Collections.unmodifiableList(Arrays.asList(
                new SecondaryPartner1(),
                new SecondaryPartner2()
        ));
    }

    /**
     * Hands out the live observer list itself, so removals by the caller change what
     * dispatchConsent will visit.
     */
    static List<Registration> getObservers(Consent consent) {
        return consent.observers;
    }

    List<PartnerInformation> getPrimaryItems() {
        return primaryItems;
    }

    List<PartnerInformation> getSecondaryItems() {
        return secondaryItems;
    }

    /**
     * Registers a resume callback on every waiting observer, then drops them all, so each
     * registration is served by at most one decision.
     */
    void dispatchConsent(boolean granted) {
        for (var registration : observers) {
            registration.observer.a(new DefaultLifecycleObserver() {
                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    registration.getClass();
                    throw null;
                }
            });
        }
        // Clearing after the loop rather than inside it avoids changing the list while it is being
        // iterated.
        observers.clear();
    }

    static class Registration {
        public androidx.lifecycle.j_2 observer;
    }
}
