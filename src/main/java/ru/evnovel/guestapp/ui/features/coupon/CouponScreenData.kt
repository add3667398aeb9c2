/*
 * Wraps a Coupon so it can travel as an Intent extra. The Coupon is written as a nested Parcelable
 * and read back with this class's loader. A null read makes `!!` throw.
 */
package ru.evnovel.guestapp.ui.features.coupon

import android.os.Parcel
import android.os.Parcelable
import ru.evnovel.guestapp.core.model.Coupon

data class CouponScreenData(val coupon: Coupon) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponScreenData> = object : Parcelable.Creator<CouponScreenData> {
            override fun createFromParcel(parcel: Parcel): CouponScreenData = CouponScreenData(
                coupon = parcel.readParcelable(CouponScreenData::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<CouponScreenData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(coupon, flags)
    }
}
