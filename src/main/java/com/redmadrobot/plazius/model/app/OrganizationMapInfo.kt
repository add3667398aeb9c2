package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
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
) : Serializable {

    fun supportsPreorder(): Boolean = OrganizationFeatureCode.PRE_ORDER in supportedFeatures

    fun supportsDelivery(): Boolean = OrganizationFeatureCode.DELIVERY in supportedFeatures

    /** Guests can check in by their table number (or its NFC tag). */
    val isCheckInTableSupported: Boolean
        get() = OrganizationFeatureCode.CHECK_IN_TABLE in supportedFeatures
}

/** What check-in at this place needs; the map does not know the place's currency, so [currency] is given. */
fun OrganizationMapInfo.toCheckInPlaceInfo(currency: CurrencyInfo): OrganizationCheckInInfo = OrganizationCheckInInfo(
    id = id,
    organizationTitle = name,
    logoUrl = logoImageUrl,
    currency = currency,
    featureCodes = supportedFeatures
)
