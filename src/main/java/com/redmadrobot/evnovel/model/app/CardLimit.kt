/*
 * Card limit given as a whole-number maximum together with its currency.
 */
package com.redmadrobot.evnovel.model.app

import com.redmadrobot.plazius.model.app.CurrencyInfo

data class CardLimit(
    val maxLimit: Int,
    val currency: CurrencyInfo,
)
