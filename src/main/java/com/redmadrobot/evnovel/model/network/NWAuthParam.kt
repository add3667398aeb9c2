/*
 * One name-value pair from the params list of NWAuthData; either may be null.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWAuthParam(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("value")
    val value: String? = null
)
