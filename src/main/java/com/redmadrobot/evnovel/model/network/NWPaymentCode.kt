package com.redmadrobot.evnovel.model.network

import e7.c_2

/**
 * Unlike the other models here, both fields are var, so they can change after construction.
 */
data class NWPaymentCode(
    @c_2("code")
    var code: Int? = null,

    @c_2("ttlSeconds")
    var ttlSeconds: Int? = null
)
