/*
 * Describes a question stage as a title string resource plus the ordered string resources of its
 * answers, which FeedbackConfig uses as keys to the next stages. Value-based equals and hashCode
 * make two stages with the same title and answers compare equal. The Parcelable pair writes and
 * reads the title, the answer count and the answers in one fixed order.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
class QuestionStage(
    @StringRes val stageTitleRes: Int,
    @StringRes val questionTextItemsRes: List<Int>
) : TitledStage(stageTitleRes) {

    /**
     * Compares the title id and the list contents, so answer order matters: [a, b] and [b, a] are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionStage) return false
        if (stageTitleRes != other.stageTitleRes) return false
        if (questionTextItemsRes != other.questionTextItemsRes) return false
        return true
    }

    /**
     * Combines the same two fields that equals compares. For example, title 5 with a list hash of
     * 7 gives 31*5+7 = 162.
     */
    override fun hashCode() = 31 * stageTitleRes.hashCode() + questionTextItemsRes.hashCode()

    override fun toString() = "QuestionStage(stageTitleRes=$stageTitleRes, " +
        "questionTextItemsRes=$questionTextItemsRes)"

    override fun describeContents() = 0

    /**
     * The count tells the reader how many ints belong to the list before the next value in the
     * parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stageTitleRes)
        parcel.writeInt(questionTextItemsRes.size)
        for (item in questionTextItemsRes) {
            parcel.writeInt(item)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestionStage> {

            override fun createFromParcel(parcel: Parcel): QuestionStage {
                val stageTitleRes = parcel.readInt()
                val size = parcel.readInt()
                // Presizing to the read count avoids growth, and a count of 0 yields an empty
                // answer list.
                val questionTextItemsRes = ArrayList<Int>(size)
                repeat(size) {
                    questionTextItemsRes.add(parcel.readInt())
                }
                return QuestionStage(
                    stageTitleRes = stageTitleRes,
                    questionTextItemsRes = questionTextItemsRes
                )
            }

            override fun newArray(size: Int): Array<QuestionStage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
