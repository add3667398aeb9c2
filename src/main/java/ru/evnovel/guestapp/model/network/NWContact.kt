package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * One contact of a place: type is "phone", "instagram", "website" or "share"; value is the number,
 * account name or link.
 */
data class NWContact(
    @c_2("type")
    val type: String? = null,

    @c_2("value")
    val value: String? = null
)
