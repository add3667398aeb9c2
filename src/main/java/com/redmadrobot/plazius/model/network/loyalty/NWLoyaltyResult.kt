package com.redmadrobot.plazius.model.network.loyalty

import com.google.gson.annotations.SerializedName as c_2

/**
 * Bonuses earned and spent on an order, or to be earned by a planned payment.
 */
data class NWLoyaltyResult(
    @c_2("earnedBonuses")
    val earnedBonuses: Int? = null,
    @c_2("spentBonuses")
    val spentBonuses: Int? = null,
    @c_2("notifications")
    val notifications: NWLoyaltyNotifications? = null
)
