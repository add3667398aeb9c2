package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.common.EvnovelTime

/**
 * Opening hours of one day; dayOfWeek counts from 0 (Monday). Times come as "HH:mm" strings and
 * go through TimeDeserializer.
 */
data class NWWorkingHours(
    @c_2("dayOfWeek")
    val dayOfWeek: Int? = null,

    @c_2("allDay")
    val allDay: Boolean? = null,

    @c_2("closed")
    val closed: Boolean? = null,

    @c_2("from")
    val from: EvnovelTime? = null,

    @c_2("to")
    val to: EvnovelTime? = null
)
