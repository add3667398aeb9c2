/*
 * Gson-mapped payload holding a deep link string, read from NWPush's deepLink key.
 */
package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName

data class NWDeepLinkPush(
    @SerializedName("deepLink")
    val deepLink: String? = null
)
