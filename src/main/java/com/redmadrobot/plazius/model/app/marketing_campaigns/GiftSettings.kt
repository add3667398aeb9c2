package com.redmadrobot.plazius.model.app.marketing_campaigns

import java.io.Serializable

/** A gift of a stamp campaign: the gift and the number of stamps that earns it. */
data class GiftSettings(
    val settingsId: String,
    val stampsCount: Int,
    val giftDescription: GiftDescription
) : Serializable
