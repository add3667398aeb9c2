package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName as c_2

/**
 * Typed for NWPush.rankResetPush; organizationId defaults to null.
 */
data class NWRankChangedPush(
    @c_2("organizationId")
    val organizationId: String? = null
)
