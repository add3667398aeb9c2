package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the other models here, both fields are var, so they can change after construction.
 */
data class NWPaymentCode(
    @c_2("code")
    var code: Int? = null,

    @c_2("ttlSeconds")
    var ttlSeconds: Int? = null
)
