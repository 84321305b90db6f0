/*
 * Models a survey question as its text plus a list of Response choices, in two Parcelable forms
 * that share the same fields, value equality, hashing and parcel layout. SingleResponse also
 * refuses responses whose keys repeat. Its creator rebuilds instances through the constructor, so
 * a parcel carrying repeated keys fails on reading too. Both forms write the question text, then
 * the response count, then each Response inline, and their creators read back in that order.
 */
package com.zenrolio.foundation.android.userinteraction.survey;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlinx.parcelize.Parcelize;

import kotlin.jvm.internal.Intrinsics;

public interface Question extends Parcelable {

    CharSequence getQuestion();

    List<Response> getResponses();

    @Parcelize
    final class MultiResponse implements Question {
        private final CharSequence question;
        private final List<Response> responses;

        public MultiResponse(CharSequence question, List<Response> responses) {
            Intrinsics.checkNotNullParameter(question, "question");
            Intrinsics.checkNotNullParameter(responses, "responses");
            this.question = question;
            this.responses = responses;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Equal only to another MultiResponse with equal text and an equal response list, so
         * response order and each Response's key and text matter; a SingleResponse with the same
         * contents is not equal.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Question.MultiResponse)) {
                return false;
            }
            Question.MultiResponse other = (Question.MultiResponse) obj;
            if (!Intrinsics.areEqual(this.question, other.question)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.responses, other.responses)) {
                return false;
            }
            return true;
        }

        /**
         * Hash is question * 31 + responses, built from the same two fields equals compares.
         */
        public final int hashCode() {
            return this.responses.hashCode() + (this.question.hashCode() * 31);
        }

        @Override
        public final List<Response> getResponses() {
            return this.responses;
        }

        public final String toString() {
            return "MultiResponse(question=" + this.question + ", responses=" + this.responses + ")";
        }

        @Override
        public final CharSequence getQuestion() {
            return this.question;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            // The text goes through TextUtils so supported styling spans survive, not only the
            // characters. Responses are written directly rather than through writeParcelable, so
            // no class name is stored and the reader must use Response.CREATOR.
            TextUtils.writeToParcel(this.question, out, flags);
            List<Response> list = this.responses;
            out.writeInt(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((Response) it.next()).writeToParcel(out, flags);
            }
        }

        public static final class MultiResponseCreator implements Parcelable.Creator<Question.MultiResponse> {
            @Override
            public final Question.MultiResponse createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Reads fields in the order writeToParcel wrote them; the count sizes the list up
                // front and drives the loop, so a negative count fails in the ArrayList
                // constructor.
                CharSequence question = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                int size = parcel.readInt();
                ArrayList responses = new ArrayList(size);
                int i = 0;
                while (i != size) {
                    responses.add(Response.CREATOR.createFromParcel(parcel));
                    i++;
                }
                return new Question.MultiResponse(question, responses);
            }

            @Override
            public final Question.MultiResponse[] newArray(int size) {
                return new Question.MultiResponse[size];
            }
        }

        static {
             // CREATOR is the static field Android looks up by reflection to unparcel this class,
             // and it is assigned here.
             CREATOR = new Question.MultiResponse.MultiResponseCreator();
        }

        public static final Parcelable.Creator<Question.MultiResponse> CREATOR;
    }

    @Parcelize
    final class SingleResponse implements Question {
        private final CharSequence question;
        private final List<Response> responses;

        public SingleResponse(CharSequence question, List<Response> responses) {
            Intrinsics.checkNotNullParameter(question, "question");
            Intrinsics.checkNotNullParameter(responses, "responses");
            this.question = question;
            this.responses = responses;
            // Keep the first response for each key; any dropped one means a duplicate key
            Iterable<Response> responseIterable = (Iterable<Response>) this.getResponses();
            Collection distinctResponses = new ArrayList();
            Collection seenKeys = (Collection) new HashSet();
            for (Object element : responseIterable) {
                Response response = (Response) element;
                Object key = response.getKey();
                boolean added = seenKeys.add(key);
                if (added) {
                    distinctResponses.add(element);
                }
            }
            if (distinctResponses.size() == this.getResponses().size()) {
                return;
            }
            throw new IllegalArgumentException("Responses must have unique keys".toString());
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Same rule as MultiResponse: equal text and equal response lists, and only against
         * another SingleResponse.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Question.SingleResponse)) {
                return false;
            }
            Question.SingleResponse other = (Question.SingleResponse) obj;
            if (!Intrinsics.areEqual(this.question, other.question)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.responses, other.responses)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.responses.hashCode() + (this.question.hashCode() * 31);
        }

        @Override
        public final List<Response> getResponses() {
            return this.responses;
        }

        public final String toString() {
            return "SingleResponse(question=" + this.question + ", responses=" + this.responses + ")";
        }

        @Override
        public final CharSequence getQuestion() {
            return this.question;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            TextUtils.writeToParcel(this.question, out, flags);
            List<Response> list = this.responses;
            out.writeInt(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((Response) it.next()).writeToParcel(out, flags);
            }
        }

        public static final class SingleResponseCreator implements Parcelable.Creator<Question.SingleResponse> {
            @Override
            public final Question.SingleResponse createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Reading goes through the public constructor, so the unique-key check runs again
                // on the responses read back.
                CharSequence question = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                int size = parcel.readInt();
                ArrayList responses = new ArrayList(size);
                int i = 0;
                while (i != size) {
                    responses.add(Response.CREATOR.createFromParcel(parcel));
                    i++;
                }
                return new Question.SingleResponse(question, responses);
            }

            @Override
            public final Question.SingleResponse[] newArray(int size) {
                return new Question.SingleResponse[size];
            }
        }

        static {
             // Assigns the CREATOR that Android reflects on to unparcel SingleResponse.
             CREATOR = new Question.SingleResponse.SingleResponseCreator();
        }

        public static final Parcelable.Creator<Question.SingleResponse> CREATOR;
    }
}
