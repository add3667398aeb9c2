package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.common.EvnovelTime

/**
 * Opening hours of one day; dayOfWeek counts from 0 (Monday). Times come as "HH:mm" strings and
 * go through TimeDeserializer.
 */
data class NWWorkingHours(
    @SerializedName("dayOfWeek")
    val dayOfWeek: Int? = null,

    @SerializedName("allDay")
    val allDay: Boolean? = null,

    @SerializedName("closed")
    val closed: Boolean? = null,

    @SerializedName("from")
    val from: EvnovelTime? = null,

    @SerializedName("to")
    val to: EvnovelTime? = null
)
