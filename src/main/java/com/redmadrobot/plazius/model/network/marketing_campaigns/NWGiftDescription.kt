package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName as c_2

/**
 * A gift a campaign gives: its description and pictures, and for gifts paid out as bonuses the
 * bonus amount in minor units. All fields default to null.
 */
data class NWGiftDescription(
    @c_2("giftDescription")
    val giftDescription: String? = null,

    @c_2("imageUrl")
    val imageUrl: String? = null,

    @c_2("smallImageUrl")
    val smallImageUrl: String? = null,

    @c_2("bonus")
    val bonus: Int? = null
)
