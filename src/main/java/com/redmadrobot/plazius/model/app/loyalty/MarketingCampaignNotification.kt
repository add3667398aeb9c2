package com.redmadrobot.plazius.model.app.loyalty

import java.io.Serializable

/** One line about a campaign applied to an order: its title, optional description and privilege. */
data class MarketingCampaignNotification(
    val title: String,
    val description: String?,
    val privilegeType: PrivilegeType
) : Serializable
