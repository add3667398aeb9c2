package com.redmadrobot.plazius.model.app.marketing_campaigns

import java.io.Serializable

/**
 * A gift a campaign gives: its text and pictures; [bonus] is set for gifts paid out as bonuses.
 */
data class GiftDescription(
    val giftDescription: String,
    val imageUrl: String?,
    val smallImageUrl: String?,
    val bonus: Bonus?
) : Serializable {

    /** A bonus gift's amount, in minor units. */
    data class Bonus(val value: Int) : Serializable
}
