package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationDataSource
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import java.io.Serializable

/**
 * A place as the map shows it: where it is, its logo and the features its pin and card offer.
 * [source] tells which catalogue the place came from.
 */
data class OrganizationMapInfo(
    val id: String,
    val name: String,
    val address: String?,
    val logoImageUrl: Url?,
    val coordinates: Coordinates,
    val supportedFeatures: List<OrganizationFeatureCode>,
    val source: OrganizationDataSource
) : Serializable
