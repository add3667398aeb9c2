package com.redmadrobot.evnovel.model.network.push

import e7.c_2

/**
 * deepLink defaults to null when absent; check it before use.
 */
data class NWDeepLinkPush(
    @c_2("deepLink")
    val deepLink: String? = null
)
