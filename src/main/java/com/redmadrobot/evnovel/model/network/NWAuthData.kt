/*
 * Authorization payload: uri and redirectHost parse into Url, and params into a list of
 * NWAuthParam name-value pairs; every field is nullable.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.common.Url

data class NWAuthData(
    @SerializedName("uri")
    val uri: Url? = null,

    @SerializedName("params")
    val params: List<NWAuthParam>? = null,

    @SerializedName("redirectHost")
    val redirectHost: Url? = null
)
