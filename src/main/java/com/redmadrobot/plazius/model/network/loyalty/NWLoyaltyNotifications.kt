package com.redmadrobot.plazius.model.network.loyalty

import com.google.gson.annotations.SerializedName as c_2

/**
 * Loyalty notifications, one per JSON key; a key absent from the response leaves its field null.
 */
data class NWLoyaltyNotifications(
    @c_2("title")
    val title: NWSimpleNotification? = null,
    @c_2("campaignsPolicy")
    val campaignsPolicy: NWSimpleNotification? = null,
    @c_2("availableCampaigns")
    val availableCampaigns: NWSimpleNotification? = null,
    @c_2("organizationPolicy")
    val organizationPolicy: NWSimpleNotification? = null
)
