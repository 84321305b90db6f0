/*
 * Describes a survey button by the string resource id of its label. That one int is its whole
 * state, so equality, hashing and the parcel form all reduce to it.
 */
package com.zenrolio.foundation.android.userinteraction.survey;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.parcelize.Parcelize;

import kotlin.jvm.internal.Intrinsics;

@Parcelize
public final class SurveyActionButton implements Parcelable {
    private final int textResId;

    public static final Parcelable.Creator<SurveyActionButton> CREATOR = new SurveyActionButton.SurveyActionButtonCreator();

    public SurveyActionButton(int textResId) {
        super();
        this.textResId = textResId;
    }

    public final int getTextResId() {
        return this.textResId;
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
        if (!(obj instanceof SurveyActionButton)) {
            return false;
        }
        SurveyActionButton other = (SurveyActionButton) obj;
        return this.textResId == other.textResId;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, so equal ids always hash equally.
        return this.textResId;
    }

    @Override
    public String toString() {
        return "SurveyActionButton(textResId=" + this.textResId + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The whole parcel form is this one int, which the creator below reads back.
        out.writeInt(this.textResId);
    }

    public static final class SurveyActionButtonCreator implements Parcelable.Creator<SurveyActionButton> {

        @Override
        public final SurveyActionButton createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SurveyActionButton(parcel.readInt());
        }

        @Override
        public final SurveyActionButton[] newArray(int size) {
            return new SurveyActionButton[size];
        }
    }
}
