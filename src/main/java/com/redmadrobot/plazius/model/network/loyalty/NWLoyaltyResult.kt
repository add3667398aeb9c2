package com.redmadrobot.plazius.model.network.loyalty

import com.google.gson.annotations.SerializedName

/**
 * Bonuses earned and spent on an order, or to be earned by a planned payment, and whether the
 * order may be paid with the place's bonuses and earn them.
 */
data class NWLoyaltyResult(
    @SerializedName("earnedBonuses")
    val earnedBonuses: Int? = null,
    @SerializedName("spentBonuses")
    val spentBonuses: Int? = null,
    @SerializedName("canBePaidWithEvnovelBonuses")
    val canBePaidWithEvnovelBonuses: Boolean? = null,
    @SerializedName("bonusesCanBeAdded")
    val bonusesCanBeAdded: Boolean? = null,
    @SerializedName("notifications")
    val notifications: NWLoyaltyNotifications? = null
)
