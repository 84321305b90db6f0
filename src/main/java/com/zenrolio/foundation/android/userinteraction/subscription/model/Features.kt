/*
 * Represents the feature content as either one fixed list or three separate lists. Each list goes
 * into the parcel as an int count followed by the Feature bodies. The bodies are written with
 * writeToParcel directly and rebuilt with Feature.CREATOR, so no class name is stored for each
 * item.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.parcelIterator

sealed interface Features : Parcelable {

    data class Static(val list: List<Feature>) : Features {

        @JvmField val items = list

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The creator expects the count before the items. For two features the layout is [2,
            // fields of feature 1, fields of feature 2].
            list.parcelIterator(dest).forEach { feature ->
                feature.writeToParcel(dest, flags)
            }
        }

        class StaticCreator : Parcelable.Creator<Static> {

            /**
             * The ArrayList is sized from the stored count, and a count of 0 gives an empty list
             * and skips the loop.
             */
            override fun createFromParcel(source: Parcel) = Static(
                list = source.readInt().let { size ->
                    ArrayList<Feature>(size).also { list ->
                        repeat(size) {
                            list.add(Feature.CREATOR.createFromParcel(source))
                        }
                    }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<Static?>(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Static> = StaticCreator()
        }
    }

    data class Dynamic(
        val first: List<Feature>,
        val second: List<Feature>,
        val third: List<Feature>,
    ) : Features {

        @JvmField val items = first + second + third

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The three lists are written back to back, each with its own count, and must stay in
            // first, second, third order.
            first.parcelIterator(dest).forEach { feature ->
                feature.writeToParcel(dest, flags)
            }
            second.parcelIterator(dest).forEach { feature ->
                feature.writeToParcel(dest, flags)
            }
            third.parcelIterator(dest).forEach { feature ->
                feature.writeToParcel(dest, flags)
            }
        }

        class DynamicCreator : Parcelable.Creator<Dynamic> {

            /**
             * Named arguments are evaluated in the order they are written, so first, second and
             * third are read in the same sequence the writer used. Reordering these arguments
             * would misread the parcel.
             */
            override fun createFromParcel(source: Parcel) = Dynamic(
                first = source.readInt().let { size ->
                    ArrayList<Feature>(size).also { list ->
                        repeat(size) {
                            list.add(Feature.CREATOR.createFromParcel(source))
                        }
                    }
                },
                second = source.readInt().let { size ->
                    ArrayList<Feature>(size).also { list ->
                        repeat(size) {
                            list.add(Feature.CREATOR.createFromParcel(source))
                        }
                    }
                },
                third = source.readInt().let { size ->
                    ArrayList<Feature>(size).also { list ->
                        repeat(size) {
                            list.add(Feature.CREATOR.createFromParcel(source))
                        }
                    }
                },
            )

            override fun newArray(size: Int) = arrayOfNulls<Dynamic?>(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Dynamic> = DynamicCreator()
        }
    }
}
