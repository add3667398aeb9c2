package com.redmadrobot.plazius.model.network.promocode

import com.google.gson.annotations.SerializedName as c_2

/**
 * The guest's promo code campaigns.
 */
data class NWPromocodeCampaignsListData(
    @c_2("campaigns")
    val campaigns: List<NWPromocodeCampaign>? = null
)
