package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode

/**
 * A place as the map shows it.
 */
data class NWOrganizationMapInfo(
    @c_2("id")
    val id: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("address")
    val address: String? = null,
    @c_2("logoImageUrl")
    val logoImageUrl: Url? = null,
    @c_2("latitude")
    val latitude: Double? = null,
    @c_2("longitude")
    val longitude: Double? = null,
    @c_2("supportedFeatures")
    val supportedFeatures: List<OrganizationFeatureCode?>? = null
)
