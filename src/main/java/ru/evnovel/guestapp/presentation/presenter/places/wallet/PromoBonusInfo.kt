package ru.evnovel.guestapp.presentation.presenter.places.wallet

import org.joda.time.DateTime

/**
 * One row of promo bonuses on the bonus info screen: what they were given for, how many, until
 * when they last, and whether that end is near.
 */
data class PromoBonusInfo(
    val description: String,
    val balance: Int,
    val expireDate: DateTime?,
    val isExpiresSoon: Boolean
)
