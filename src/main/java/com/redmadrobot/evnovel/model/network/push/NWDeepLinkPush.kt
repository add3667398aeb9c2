package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName as c_2

/**
 * deepLink defaults to null when absent; check it before use.
 */
data class NWDeepLinkPush(
    @c_2("deepLink")
    val deepLink: String? = null
)
