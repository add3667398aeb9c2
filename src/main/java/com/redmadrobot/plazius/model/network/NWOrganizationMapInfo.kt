package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode

/**
 * A place as the map shows it.
 */
data class NWOrganizationMapInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("logoImageUrl")
    val logoImageUrl: Url? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("supportedFeatures")
    val supportedFeatures: List<OrganizationFeatureCode?>? = null
)
