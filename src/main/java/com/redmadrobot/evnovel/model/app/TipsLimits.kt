/*
 * Holds the lower and upper tip amounts with their currency; Serializable.
 */
package com.redmadrobot.evnovel.model.app

import java.io.Serializable
import com.redmadrobot.plazius.model.app.CurrencyInfo

data class TipsLimits(
    val minLimit: Int,
    val maxLimit: Int,
    val currency: CurrencyInfo
) : Serializable
