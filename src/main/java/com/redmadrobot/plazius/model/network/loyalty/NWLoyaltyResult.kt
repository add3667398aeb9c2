package com.redmadrobot.plazius.model.network.loyalty

import com.google.gson.annotations.SerializedName as c_2

/**
 * Bonuses earned and spent on an order, or to be earned by a planned payment, and whether the
 * order may be paid with the place's bonuses and earn them.
 */
data class NWLoyaltyResult(
    @c_2("earnedBonuses")
    val earnedBonuses: Int? = null,
    @c_2("spentBonuses")
    val spentBonuses: Int? = null,
    @c_2("canBePaidWithEvnovelBonuses")
    val canBePaidWithEvnovelBonuses: Boolean? = null,
    @c_2("bonusesCanBeAdded")
    val bonusesCanBeAdded: Boolean? = null,
    @c_2("notifications")
    val notifications: NWLoyaltyNotifications? = null
)
