package ru.evnovel.guestapp.model.place

import com.redmadrobot.evnovel.model.common.EvnovelTime
import java.io.Serializable

/**
 * Opening hours of one day of the week; [dayOfWeek] counts from 0 (Monday). [allDay] and [closed]
 * override the [from]–[to] bounds.
 */
data class WorkingHours(
    val dayOfWeek: Int,
    val allDay: Boolean,
    val closed: Boolean,
    val from: EvnovelTime?,
    val to: EvnovelTime?
) : Serializable
