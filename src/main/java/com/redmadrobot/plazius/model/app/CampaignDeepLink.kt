/*
 * Deep link that identifies a campaign only by its id.
 */
package com.redmadrobot.plazius.model.app

data class CampaignDeepLink(
    val campaignId: String,
) : DeepLink()
