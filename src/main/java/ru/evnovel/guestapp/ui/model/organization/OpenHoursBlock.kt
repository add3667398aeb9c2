/*
 * Holds an optional current-day pair, a list of pairs for other days and a mutable isExpanded flag
 * that defaults to false.
 */
package ru.evnovel.guestapp.ui.model.organization

import kotlin.Pair

data class OpenHoursBlock(
    val currentDayInfo: Pair<String, String>?,
    val otherDays: List<Pair<String, String>>,
    var isExpanded: Boolean = false
) : PlaceTabData()
