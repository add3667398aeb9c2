/*
 * Gson model grouping four optional notifications, read from the keys title, campaignsPolicy,
 * availableCampaigns and organizationPolicy.
 */
package com.redmadrobot.plazius.model.network.loyalty

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an absent key leaves that notification unset.
 */
data class NWLoyaltyNotifications(
    @SerializedName("title")
    val title: NWSimpleNotification? = null,
    @SerializedName("campaignsPolicy")
    val campaignsPolicy: NWSimpleNotification? = null,
    @SerializedName("availableCampaigns")
    val availableCampaigns: NWSimpleNotification? = null,
    @SerializedName("organizationPolicy")
    val organizationPolicy: NWSimpleNotification? = null
)
