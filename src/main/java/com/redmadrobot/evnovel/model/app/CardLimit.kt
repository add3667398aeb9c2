package com.redmadrobot.evnovel.model.app

/**
 * maxLimit is a whole number, and currency gives its unit.
 */
data class CardLimit(
    val maxLimit: Int,
    val currency: CurrencyInfo,
)
