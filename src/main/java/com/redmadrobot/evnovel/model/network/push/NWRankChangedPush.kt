package com.redmadrobot.evnovel.model.network.push

import e7.c_2

/**
 * Typed for NWPush.rankResetPush; organizationId defaults to null.
 */
data class NWRankChangedPush(
    @c_2("organizationId")
    val organizationId: String? = null
)
