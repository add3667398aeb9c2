package com.redmadrobot.plazius.model.app.loyalty

import java.io.Serializable

/** Bonuses a planned payment would earn, as the server previews them before paying. */
data class LoyaltyResultPreview(
    val earnedBonuses: Int,
    val loyaltyResult: LoyaltyResult
) : Serializable
