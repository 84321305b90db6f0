/*
 * Carries one app-open cross-promo as a Parcelable: the promoted app's info, whether a remove-ads
 * option appears, and the string resource for its label. Fields are written and read back in one
 * fixed order, so writeToParcel and createFromParcel must always change together.
 */
package com.zenrolio.foundation.advertising.crosspromo.appopen

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.zenrolio.foundation.crosspromotion.CrossPromoAppOpenInfo

data class AppOpenRemoteCrossPromoConfig(
    val appInfo: CrossPromoAppOpenInfo,
    val showRemoveAds: Boolean,
    @StringRes val removeAdsText: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(appInfo, flags)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (showRemoveAds) 1 else 0)
        parcel.writeInt(removeAdsText)
    }

    class Creator : Parcelable.Creator<AppOpenRemoteCrossPromoConfig> {
        override fun createFromParcel(parcel: Parcel): AppOpenRemoteCrossPromoConfig {
            return AppOpenRemoteCrossPromoConfig(
                parcel.readParcelable(AppOpenRemoteCrossPromoConfig::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AppOpenRemoteCrossPromoConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppOpenRemoteCrossPromoConfig> = Creator()
    }
}
