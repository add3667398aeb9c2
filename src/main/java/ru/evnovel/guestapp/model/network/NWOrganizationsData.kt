package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName

/**
 * The places where an abonement, coupon or gift can be used.
 */
data class NWOrganizationsData(
    @SerializedName("organizations")
    val organizations: List<NWShortPlace?>? = null
)
