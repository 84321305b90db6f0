/*
 * Holds one survey answer as a non-null string key and a display text. Equality covers both
 * fields. The Parcelable form writes the key and then the text, and the creator reads them back in
 * that order.
 */
package com.zenrolio.foundation.android.userinteraction.survey;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import kotlinx.parcelize.Parcelize;

import kotlin.jvm.internal.Intrinsics;

@Parcelize
public final class Response implements Parcelable {
    private final String key;
    private final CharSequence text;

    public static final Parcelable.Creator<Response> CREATOR = new Response.ResponseCreator();

    public Response(String key, CharSequence text) {
        super();
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(text, "text");
        this.key = key;
        this.text = text;
    }

    public final String getKey() {
        return this.key;
    }

    public final CharSequence getText() {
        return this.text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Response)) {
            return false;
        }
        Response other = (Response) obj;
        if (!Intrinsics.areEqual(this.key, other.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, other.text)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is key * 31 + text, over the same two fields equals compares.
        return this.key.hashCode() * 31 + this.text.hashCode();
    }

    @Override
    public String toString() {
        return "Response(key=" + this.key + ", text=" + this.text + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.key);
        // The text goes through TextUtils so supported spans are kept along with the characters.
        TextUtils.writeToParcel(this.text, out, flags);
    }

    public static final class ResponseCreator implements Parcelable.Creator<Response> {

        @Override
        public final Response createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, matching the write order; a null string read
            // back for the key is rejected by the constructor's null check.
            return new Response(parcel.readString(), TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel));
        }

        @Override
        public final Response[] newArray(int size) {
            return new Response[size];
        }
    }
}
