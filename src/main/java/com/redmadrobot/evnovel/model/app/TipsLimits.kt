package com.redmadrobot.evnovel.model.app

import java.io.Serializable

/**
 * The limits come with their currency, unlike TipsInfo, whose limits have none attached.
 */
data class TipsLimits(
    val minLimit: Int,
    val maxLimit: Int,
    val currency: CurrencyInfo
) : Serializable
