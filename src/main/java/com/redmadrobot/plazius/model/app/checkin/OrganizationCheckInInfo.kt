package com.redmadrobot.plazius.model.app.checkin

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import java.io.Serializable

/**
 * What check-in at a place needs to know about it: its id in the ordering service, its title and
 * logo, its currency and the features it supports, from which the ways to check in follow.
 */
data class OrganizationCheckInInfo(
    val id: String,
    val organizationTitle: String,
    val logoUrl: Url?,
    val currency: CurrencyInfo,
    val featureCodes: List<OrganizationFeatureCode>
) : Serializable {

    /** The place's title, as callers that know it from the place card read it. */
    val name: String
        get() = organizationTitle

    /** The place's logo, as callers that know it from the place card read it. */
    val logoImageUrl: Url?
        get() = logoUrl

    /**
     * The way of checking in the place offers first: by table where it has that, else by payment
     * code, else by cheque code.
     */
    val mainCheckInType: CheckInType
        get() = when {
            isCheckInTableSupported -> CheckInType.TABLE
            isCheckInWithRpkCodeSupported -> CheckInType.RPK
            else -> CheckInType.CHEQUE_CODE
        }

    /** Guests can check in with a cheque code. */
    val isCheckInWithTalvoVioSupported: Boolean
        get() = OrganizationFeatureCode.CHEQUE_CODE in featureCodes

    /** The place takes orders only in advance: it has pre-orders but no way to check in. */
    fun onlySupportsPreorder(): Boolean =
        OrganizationFeatureCode.PRE_ORDER in featureCodes &&
                !isCheckInTableSupported && !isCheckInWithRpkCodeSupported

    /** Guests can order in advance. */
    fun supportsPreorder(): Boolean = OrganizationFeatureCode.PRE_ORDER in featureCodes

    /** Guests can order a delivery. */
    fun supportsDelivery(): Boolean = OrganizationFeatureCode.DELIVERY in featureCodes

    /** Guests can check in by their table number (or its NFC tag). */
    val isCheckInTableSupported: Boolean
        get() = OrganizationFeatureCode.CHECK_IN_TABLE in featureCodes

    /** Guests can check in with a payment code shown as a barcode. */
    val isCheckInWithRpkCodeSupported: Boolean
        get() = OrganizationFeatureCode.RPK_CODE in featureCodes ||
                OrganizationFeatureCode.RPK_CODE_WITH_BARCODE in featureCodes

    /** Guests can share an order and pay their part. */
    val isSplitOrderSupported: Boolean
        get() = OrganizationFeatureCode.SPLIT_ORDER in featureCodes

    /** Guests can invite others to a shared order by a link. */
    val isSplitInviteSupported: Boolean
        get() = OrganizationFeatureCode.SPLIT_INVITE in featureCodes
}
