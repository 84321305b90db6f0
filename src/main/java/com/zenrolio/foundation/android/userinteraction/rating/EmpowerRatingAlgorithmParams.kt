/*
 * Carries the tuning numbers for a rating prompt: session and day counts tied to 5-star and 4-star
 * results, a list of RatingRetryAttempt entries and a repeat day count, each with a default.
 * writeToParcel and createFromParcel must keep the same field order. The list is encoded as a
 * count followed by its elements. equals and hashCode cover all six properties.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.os.Parcel
import android.os.Parcelable

class EmpowerRatingAlgorithmParams(
    val sessionsAfter5Stars: Int = 30,
    val daysAfter5Stars: Int = 30,
    val sessionsAfter4Stars: Int = 30,
    val daysAfter4Stars: Int = 30,
    val retryAttempts: List<RatingRetryAttempt> = defaultRetryAttempts,
    val repeatDays: Int = 90
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * retryAttempts uses List equality, so both the order of the elements and each element's
     * equals affect the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmpowerRatingAlgorithmParams) return false

        if (sessionsAfter5Stars != other.sessionsAfter5Stars) return false
        if (daysAfter5Stars != other.daysAfter5Stars) return false
        if (sessionsAfter4Stars != other.sessionsAfter4Stars) return false
        if (daysAfter4Stars != other.daysAfter4Stars) return false
        if (retryAttempts != other.retryAttempts) return false
        if (repeatDays != other.repeatDays) return false

        return true
    }

    /**
     * Combines the four ints, the list hash and repeatDays in constructor order with the
     * multiply-by-31 scheme.
     */
    override fun hashCode(): Int {
        var result = sessionsAfter5Stars
        result = 31 * result + daysAfter5Stars
        result = 31 * result + sessionsAfter4Stars
        result = 31 * result + daysAfter4Stars
        result = 31 * result + retryAttempts.hashCode()
        result = 31 * result + repeatDays
        return result
    }

    override fun toString(): String {
        return "EmpowerRatingAlgorithmParams(" +
            "sessionsAfter5Stars=$sessionsAfter5Stars, " +
            "daysAfter5Stars=$daysAfter5Stars, " +
            "sessionsAfter4Stars=$sessionsAfter4Stars, " +
            "daysAfter4Stars=$daysAfter4Stars, " +
            "retryAttempts=$retryAttempts, " +
            "repeatDays=$repeatDays" +
            ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sessionsAfter5Stars)
        dest.writeInt(daysAfter5Stars)
        dest.writeInt(sessionsAfter4Stars)
        dest.writeInt(daysAfter4Stars)
        // The list is written as its size followed by each element
        dest.writeInt(retryAttempts.size)
        // Each element writes itself into the same parcel, so its fields sit inline between the
        // size and repeatDays; with the defaults that is 4 followed by four entries.
        retryAttempts.forEach { ratingRetryAttempt ->
            ratingRetryAttempt.writeToParcel(dest, flags)
        }
        dest.writeInt(repeatDays)
    }

    companion object CREATOR : Parcelable.Creator<EmpowerRatingAlgorithmParams> {

        /**
         * Four entries used when no list is passed; this companion also serves as CREATOR.
         */
        val defaultRetryAttempts = listOf(
            RatingRetryAttempt(5, 3),
            RatingRetryAttempt(10, 5),
            RatingRetryAttempt(20, 10),
            RatingRetryAttempt(30, 30)
        )

        override fun createFromParcel(parcel: Parcel): EmpowerRatingAlgorithmParams {
            val sessionsAfter5Stars = parcel.readInt()
            val daysAfter5Stars = parcel.readInt()
            val sessionsAfter4Stars = parcel.readInt()
            val daysAfter4Stars = parcel.readInt()
            val retryAttemptsSize = parcel.readInt()
            // The count sizes the ArrayList and drives the loop, and a count of 0 yields an empty
            // list; each element is read as the two ints (sessions, days) its parcelized
            // writeToParcel wrote.
            val retryAttempts = ArrayList<RatingRetryAttempt>(retryAttemptsSize).apply {
                repeat(retryAttemptsSize) {
                    add(RatingRetryAttempt(parcel.readInt(), parcel.readInt()))
                }
            }

            // Read only after the whole list, matching its place at the end of writeToParcel.
            val repeatDays = parcel.readInt()
            return EmpowerRatingAlgorithmParams(
                sessionsAfter5Stars,
                daysAfter5Stars,
                sessionsAfter4Stars,
                daysAfter4Stars,
                retryAttempts,
                repeatDays
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<EmpowerRatingAlgorithmParams?> {
            return arrayOfNulls(size)
        }
    }
}
