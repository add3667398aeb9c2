/*
 * Holds a payment code and its lifetime in seconds, as Gson reads them.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWPaymentCode(
    @SerializedName("code")
    var code: Int? = null,

    @SerializedName("ttlSeconds")
    var ttlSeconds: Int? = null
)
