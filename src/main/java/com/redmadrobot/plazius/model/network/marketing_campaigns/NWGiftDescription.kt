package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName

/**
 * A gift a campaign gives: its description and pictures, and for gifts paid out as bonuses the
 * bonus amount in minor units. All fields default to null.
 */
data class NWGiftDescription(
    @SerializedName("giftDescription")
    val giftDescription: String? = null,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("smallImageUrl")
    val smallImageUrl: String? = null,

    @SerializedName("bonus")
    val bonus: Int? = null
)
