package com.redmadrobot.plazius.model.app.marketing_campaigns

import java.io.Serializable

/**
 * A gift of a stamp campaign the guest is still collecting: the gift with the number of stamps
 * that earns it, and the stamps the guest has so far.
 */
data class ProgressGift(
    val giftSettings: GiftSettings,
    val userStampsProgress: Int
) : Serializable
