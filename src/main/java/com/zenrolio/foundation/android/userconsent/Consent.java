/*
 * Keeps one shared consent object: fixed lists of primary and secondary partner entries for the
 * consent screen, and the callbacks waiting for the user's next decision. Callers queue themselves
 * with register. Each registration also attaches a RegistrationObserver, which drops the
 * registration from the shared list if its lifecycle is destroyed first. When the screen reports a
 * choice, dispatchConsent empties the list and gives the result to each waiting callback once that
 * callback's lifecycle reaches the resumed state.
 */
package com.zenrolio.foundation.android.userconsent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;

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

public class Consent {

    private static final Logger log = LogFactory.getLog("Consent");

    /**
     * Created eagerly during class initialization, so getInstance never returns null and every
     * caller shares the same lists and queue.
     */
    private static final Consent instance =  new Consent();

    public static Consent getInstance() {
        return instance;
    }

    private final ConsentStorage store = new ConsentStorage();
    /**
     * Pending registrations in the order they were added; register, dispatchConsent and
     * RegistrationObserver.onDestroy all change this list.
     */
    private final List<Registration> observers = new ArrayList<>();
    private final List<PartnerInformation> primaryItems;
    private final List<PartnerInformation> secondaryItems;

    private Consent() {
        // Both lists are fixed at construction and cannot be modified; with 13 primary and 2
        // secondary entries, the consent summary reports 15 partners.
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
     * Gives RegistrationObserver the live list rather than a copy, so its removals affect later
     * dispatches.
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

    void dispatchConsent(boolean granted) {
        // Clearing a copy taken before the loop lets a callback register again for the next
        // decision without changing the list being iterated.
        List<Registration> waiting = new ArrayList<>(observers);
        observers.clear();
        for (var registration : waiting) {
            // This one-shot observer removes itself before calling back, so each callback fires at
            // most once; a lifecycle that is already resumed gets onResume as soon as the observer
            // is added.
            registration.observer.addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    registration.observer.removeObserver(this);
                    registration.callback.onConsent(granted);
                }
            });
        }
    }

    /**
     * Waits for the next decision on the consent screen: the callback is told once the owner is
     * resumed; a destroyed owner is dropped.
     */
    public void register(LifecycleOwner owner, Callback callback) {
        // The lifecycle is stored, not the owner. The remover stays attached for the owner's whole
        // life; on destroy its removal does nothing if this registration was already dispatched.
        Registration registration = new Registration();
        registration.observer = owner.getLifecycle();
        registration.callback = callback;
        RegistrationObserver remover = new RegistrationObserver();
        remover.registration = registration;
        remover.owner = this;
        registration.observer.addObserver(remover);
        observers.add(registration);
    }

    public interface Callback {
        void onConsent(boolean granted);
    }

    static class Registration {
        public Lifecycle observer;
        public Callback callback;
    }
}
