package com.redmadrobot.evnovel.model.network.push

import e7.c_2

/**
 * Every field defaults to null, so a missing organizationId stays null.
 */
data class NWBonusChangedPush(
    @c_2("organizationId")
    val organizationId: String? = null
)
