package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName

/**
 * One contact of a place: type is "phone", "instagram", "website" or "share"; value is the number,
 * account name or link.
 */
data class NWContact(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("value")
    val value: String? = null
)
