package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.app.UrlType

/**
 * A document the app links to (user agreement, privacy policy, FAQ, offers …): its kind, address
 * and version. A new major version of the user agreement has to be accepted again.
 */
data class NWInformationUrl(
    @SerializedName("type")
    val type: UrlType? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("versionMajor")
    val versionMajor: Long? = null,
    @SerializedName("versionMinor")
    val versionMinor: Long? = null
)
