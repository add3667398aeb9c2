package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName as c_2

/**
 * The terms of a stamp campaign: its gifts with the stamps each needs, and the guest's stamps.
 */
data class NWStampMarketingCampaignDescriptor(
    @c_2("giftSettings") val giftSettings: List<NWGiftSettings>? = null,
    @c_2("userProgress") val userProgress: NWStampsUserProgress? = null
)

/** A gift of a stamp campaign and the number of stamps that earns it. */
data class NWGiftSettings(
    @c_2("settingsId") val settingsId: String? = null,
    @c_2("stampsCount") val stampsCount: Int? = null,
    @c_2("giftDescription") val giftDescription: NWGiftDescription? = null
)

/** The stamps the guest has collected. */
data class NWStampsUserProgress(
    @c_2("stampCount") val stampCount: Int? = null
)
