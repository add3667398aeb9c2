package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.app.UrlType

/**
 * A document the app links to (user agreement, privacy policy, FAQ, offers …): its kind, address
 * and version. A new major version of the user agreement has to be accepted again.
 */
data class NWInformationUrl(
    @c_2("type")
    val type: UrlType? = null,
    @c_2("url")
    val url: String? = null,
    @c_2("versionMajor")
    val versionMajor: Long? = null,
    @c_2("versionMinor")
    val versionMinor: Long? = null
)
