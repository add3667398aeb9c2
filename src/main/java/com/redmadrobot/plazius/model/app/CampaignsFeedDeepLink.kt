package com.redmadrobot.plazius.model.app

/** A link to the list of campaigns. */
object CampaignsFeedDeepLink : DeepLink()
