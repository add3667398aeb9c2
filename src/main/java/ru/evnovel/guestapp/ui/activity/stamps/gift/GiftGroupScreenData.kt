/*
 * Group and organization travel together as one Intent extra and reach the presenter's
 * constructor.
 */
package ru.evnovel.guestapp.ui.activity.stamps.gift

import android.os.Parcelable
import com.redmadrobot.plazius.model.app.OrganizationInfo
import kotlinx.android.parcel.Parcelize
import ru.evnovel.guestapp.core.model.gift.GiftGroup

@Parcelize
data class GiftGroupScreenData(
    val giftGroup: GiftGroup,
    val organization: OrganizationInfo
) : Parcelable
