package com.redmadrobot.plazius.model.app

import com.redmadrobot.evnovel.model.app.SocialNetwork
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationDataSource
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import ru.evnovel.guestapp.model.place.WorkingHours
import java.io.Serializable

/**
 * A place as the ordering service describes it: contacts, currency, opening hours and the features
 * it supports, from which the ways to order, check in and pay follow. [id] is the place's id in
 * the ordering service; [networkId] names its chain, if any.
 */
data class OrganizationInfo(
    val id: String,
    val name: String,
    val address: String?,
    val phone: String?,
    val website: Url?,
    val description: String?,
    val logoImageUrl: Url?,
    val coordinates: Coordinates?,
    val distance: Double?,
    val currency: CurrencyInfo,
    val currencies: List<CurrencyInfo>?,
    val networkId: String?,
    val images: List<String>,
    val socialNetworks: List<SocialNetwork>,
    val workingHours: List<WorkingHours>,
    val formattedWorkingHours: List<String>,
    val averageCheque: Int?,
    val detailInfo: DetailInfo?,
    val supportedFeatures: List<OrganizationFeatureCode>,
    /** The place's promo picture, shown as the header of its wallet card. */
    val promoImageUrl: Url? = null
) : Serializable {

    /** What kind of place it is, its cuisines and what it offers children, as listed on its card. */
    data class DetailInfo(
        val type: List<String>?,
        val kitchen: List<String>?,
        val child: List<String>?
    ) : Serializable

    fun supportsPreorder(): Boolean = OrganizationFeatureCode.PRE_ORDER in supportedFeatures

    fun supportsDelivery(): Boolean = OrganizationFeatureCode.DELIVERY in supportedFeatures

    fun supportsVitrina(): Boolean = OrganizationFeatureCode.VITRINA in supportedFeatures

    fun supportsAbonement(): Boolean = OrganizationFeatureCode.ABONEMENT in supportedFeatures

    fun supportsEvnovelLoyality(): Boolean = OrganizationFeatureCode.LOYALTY_EVNOVEL in supportedFeatures

    fun supportsPaymentCardTips(): Boolean = OrganizationFeatureCode.MOBILE_PAYMENT_CARD_TIPS in supportedFeatures

    fun supportsMobilePaymentCard(): Boolean = OrganizationFeatureCode.MOBILE_PAYMENT_CARD in supportedFeatures

    fun supportsSpasiboLoyalty(): Boolean = OrganizationFeatureCode.LOYALTY_SPASIBO in supportedFeatures

    /** The place does not let a guest check in once the pre-cheque is printed. */
    val isCheckInAfterPrechequeBlocked: Boolean
        get() = OrganizationFeatureCode.CHECK_IN_AFTER_PRECHEQUE_BLOCKED in supportedFeatures

    val isSplitOrderSupported: Boolean
        get() = OrganizationFeatureCode.SPLIT_ORDER in supportedFeatures

    fun isCheckInTableSupported(): Boolean = OrganizationFeatureCode.CHECK_IN_TABLE in supportedFeatures

    fun isCheckInWithRpkCodeSupported(): Boolean =
        OrganizationFeatureCode.RPK_CODE in supportedFeatures ||
                OrganizationFeatureCode.RPK_CODE_WITH_BARCODE in supportedFeatures

    /** The place takes orders only in advance: it has pre-orders but no way to check in. */
    fun onlySupportsPreorder(): Boolean =
        supportsPreorder() && !isCheckInTableSupported() && !isCheckInWithRpkCodeSupported()

    /** The guest can check in here in at least one way: at a table or with an RPK code. */
    val isAnyCheckInSupported: Boolean
        get() = isCheckInTableSupported() || isCheckInWithRpkCodeSupported()

    /** The place as the map shows it; a place without coordinates is shown at (0, 0). */
    fun toMapPlaceInfo(): OrganizationMapInfo = OrganizationMapInfo(
        id = id,
        name = name,
        address = address,
        logoImageUrl = logoImageUrl,
        coordinates = coordinates ?: Coordinates(0.0, 0.0),
        supportedFeatures = supportedFeatures,
        source = OrganizationDataSource.EVNOVEL
    )
}

/** What check-in at this place needs. */
fun OrganizationInfo.toCheckInPlaceInfo(): OrganizationCheckInInfo = OrganizationCheckInInfo(
    id = id,
    organizationTitle = name,
    logoUrl = logoImageUrl,
    currency = currency,
    featureCodes = supportedFeatures
)
