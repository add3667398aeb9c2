package com.redmadrobot.plazius.model.network.promocode

import com.google.gson.annotations.SerializedName

/**
 * The guest's promo code campaigns.
 */
data class NWPromocodeCampaignsListData(
    @SerializedName("campaigns")
    val campaigns: List<NWPromocodeCampaign>? = null
)
