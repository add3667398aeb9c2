package com.redmadrobot.plazius.model.app

/** A link to check in at a place, the table to be chosen there. */
data class OrganizationRoutingDeepLink(
    val organizationId: String
) : DeepLink()
