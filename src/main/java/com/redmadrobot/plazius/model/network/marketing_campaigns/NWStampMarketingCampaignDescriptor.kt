package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName

/**
 * The terms of a stamp campaign: its gifts with the stamps each needs, and the guest's stamps.
 */
data class NWStampMarketingCampaignDescriptor(
    @SerializedName("giftSettings") val giftSettings: List<NWGiftSettings>? = null,
    @SerializedName("userProgress") val userProgress: NWStampsUserProgress? = null
)

/** A gift of a stamp campaign and the number of stamps that earns it. */
data class NWGiftSettings(
    @SerializedName("settingsId") val settingsId: String? = null,
    @SerializedName("stampsCount") val stampsCount: Int? = null,
    @SerializedName("giftDescription") val giftDescription: NWGiftDescription? = null
)

/** The stamps the guest has collected. */
data class NWStampsUserProgress(
    @SerializedName("stampCount") val stampCount: Int? = null
)
