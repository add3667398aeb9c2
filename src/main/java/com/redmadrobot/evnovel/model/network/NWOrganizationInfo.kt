package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import ru.evnovel.guestapp.model.network.NWWorkingHours

/**
 * A place as the ordering service sends it; all fields default to null and
 * OrganizationInfoConverter decides which are required.
 */
data class NWOrganizationInfo(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("website")
    val website: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("logoImageUrl")
    val logoImageUrl: Url? = null,

    @SerializedName("latitude")
    val latitude: Double? = null,

    @SerializedName("longitude")
    val longitude: Double? = null,

    @SerializedName("distance")
    val distance: Double? = null,

    @SerializedName("currency")
    val currency: NWCurrencyInfo? = null,

    @SerializedName("currencies")
    val currencies: List<NWCurrencyInfo>? = null,

    @SerializedName("networkId")
    val networkId: String? = null,

    @SerializedName("images")
    val images: List<String>? = null,

    @SerializedName("socialNetworks")
    val socialNetworks: List<NWSocialNetwork>? = null,

    @SerializedName("workingHours")
    val workingHours: List<NWWorkingHours>? = null,

    @SerializedName("formattedWorkingHours")
    val formattedWorkingHours: List<String>? = null,

    @SerializedName("averageCheque")
    val averageCheque: Int? = null,

    @SerializedName("detailInfo")
    val detailInfo: NWDetailInfo? = null,

    @SerializedName("supportedFeatures")
    val supportedFeatures: List<OrganizationFeatureCode?>? = null
) {
    /** Kind of place, cuisines and offers for children, as listed on its card. */
    data class NWDetailInfo(
        @SerializedName("type")
        val type: List<String>? = null,

        @SerializedName("kitchen")
        val kitchen: List<String>? = null,

        @SerializedName("child")
        val child: List<String>? = null
    )
}
