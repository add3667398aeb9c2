package com.redmadrobot.evnovel.model.network

import com.redmadrobot.evnovel.model.app.SocialNetworkType
import com.google.gson.annotations.SerializedName as c_2

/**
 * type and url are independent, so either can be missing on its own.
 */
data class NWSocialNetwork(
    @c_2("type")
    val type: SocialNetworkType? = null,

    @c_2("url")
    val url: String? = null
)
