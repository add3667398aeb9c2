package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import ru.evnovel.guestapp.model.network.NWWorkingHours

/**
 * A place as the ordering service sends it; all fields default to null and
 * OrganizationInfoConverter decides which are required.
 */
data class NWOrganizationInfo(
    @c_2("id")
    val id: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("address")
    val address: String? = null,

    @c_2("phone")
    val phone: String? = null,

    @c_2("website")
    val website: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("logoImageUrl")
    val logoImageUrl: Url? = null,

    @c_2("latitude")
    val latitude: Double? = null,

    @c_2("longitude")
    val longitude: Double? = null,

    @c_2("distance")
    val distance: Double? = null,

    @c_2("currency")
    val currency: NWCurrencyInfo? = null,

    @c_2("currencies")
    val currencies: List<NWCurrencyInfo>? = null,

    @c_2("networkId")
    val networkId: String? = null,

    @c_2("images")
    val images: List<String>? = null,

    @c_2("socialNetworks")
    val socialNetworks: List<NWSocialNetwork>? = null,

    @c_2("workingHours")
    val workingHours: List<NWWorkingHours>? = null,

    @c_2("formattedWorkingHours")
    val formattedWorkingHours: List<String>? = null,

    @c_2("averageCheque")
    val averageCheque: Int? = null,

    @c_2("detailInfo")
    val detailInfo: NWDetailInfo? = null,

    @c_2("supportedFeatures")
    val supportedFeatures: List<OrganizationFeatureCode?>? = null
) {
    /** Kind of place, cuisines and offers for children, as listed on its card. */
    data class NWDetailInfo(
        @c_2("type")
        val type: List<String>? = null,

        @c_2("kitchen")
        val kitchen: List<String>? = null,

        @c_2("child")
        val child: List<String>? = null
    )
}
