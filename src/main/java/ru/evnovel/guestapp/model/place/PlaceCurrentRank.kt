package ru.evnovel.guestapp.model.place

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Rank

/**
 * The guest's current rank at a place.
 *
 * @property accumulateToSpend sum of the thresholds of all ranks up to and including [rank], in
 * whole currency units
 */
data class PlaceCurrentRank(
    val rank: Rank,
    val accumulateToSpend: Int,
    val currencyInfo: CurrencyInfo
)
