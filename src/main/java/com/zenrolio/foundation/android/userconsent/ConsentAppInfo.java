/*
 * Carries the app's privacy policy URL, privacy email and a publisher id as a value that cannot
 * change and can travel in an Intent as a Parcelable. ConsentActivity reads it from the
 * KEY_APP_INFO extra and uses the URL and email. Equality, hashing and the text form cover all
 * three fields.
 */
package com.zenrolio.foundation.android.userconsent;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.parcelize.Parcelize;

@Parcelize
public final class ConsentAppInfo implements Parcelable {
    /**
     * The platform uses this to rebuild instances from a parcel; it must read the fields in the
     * same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<ConsentAppInfo> CREATOR = new Creator();
    private final String privacyUrl;
    private final String privacyEmail;
    private final String publisherId;

    public String getPrivacyEmail() {
        return privacyEmail;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConsentAppInfo)) return false;
        ConsentAppInfo o = (ConsentAppInfo) other;
        if (!Intrinsics.areEqual(privacyUrl, o.privacyUrl)) return false;
        if (!Intrinsics.areEqual(privacyEmail, o.privacyEmail)) return false;
        if (!Intrinsics.areEqual(publisherId, o.publisherId)) return false;
        return true;
    }

    public int hashCode() {
        // The fields combine as (url * 31 + email) * 31 + publisherId; the constructor's null
        // checks mean these calls never see null.
        return (privacyUrl.hashCode() * 31 + privacyEmail.hashCode()) * 31 + publisherId.hashCode();
    }

    public String toString() {
        return "ConsentAppInfo(privacyUrl=" + privacyUrl + ", privacyEmail=" + privacyEmail + ", publisherId=" + publisherId + ")";
    }

    public ConsentAppInfo(String privacyUrl, String privacyEmail, String publisherId) {
        Intrinsics.checkNotNullParameter(privacyUrl, "privacyUrl");
        Intrinsics.checkNotNullParameter(privacyEmail, "privacyEmail");
        Intrinsics.checkNotNullParameter(publisherId, "publisherId");
        this.privacyUrl = privacyUrl;
        this.privacyEmail = privacyEmail;
        this.publisherId = publisherId;
    }

    public static final class Creator implements Parcelable.Creator<ConsentAppInfo> {
        @Override
        public final ConsentAppInfo createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "parcel");
            // Reads url, email and publisherId in that order; if the parcel yields a null string,
            // the constructor rejects it.
            return new ConsentAppInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public final ConsentAppInfo[] newArray(int size) {
            return new ConsentAppInfo[size];
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "out");
        dest.writeString(this.privacyUrl);
        dest.writeString(this.privacyEmail);
        dest.writeString(this.publisherId);
    }
}
