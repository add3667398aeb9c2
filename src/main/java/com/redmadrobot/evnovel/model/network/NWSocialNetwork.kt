/*
 * Pairs a social network type with its URL string; both stay null when their keys are absent.
 */
package com.redmadrobot.evnovel.model.network

import com.redmadrobot.evnovel.model.app.SocialNetworkType
import com.google.gson.annotations.SerializedName

data class NWSocialNetwork(
    @SerializedName("type")
    val type: SocialNetworkType? = null,

    @SerializedName("url")
    val url: String? = null
)
