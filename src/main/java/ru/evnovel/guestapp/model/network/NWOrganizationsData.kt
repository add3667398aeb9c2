package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * The places where an abonement, coupon or gift can be used.
 */
data class NWOrganizationsData(
    @c_2("organizations")
    val organizations: List<NWShortPlace?>? = null
)
