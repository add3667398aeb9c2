package ru.evnovel.guestapp.ui.model.organization

import kotlin.Pair as l_2

/**
 * currentDayInfo may be null even when otherDays has entries; isExpanded starts false.
 */
data class OpenHoursBlock(
    val currentDayInfo: l_2<String, String>?,
    val otherDays: List<l_2<String, String>>,
    var isExpanded: Boolean = false
) : PlaceTabData()
