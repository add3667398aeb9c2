package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName

/**
 * The chain a place belongs to; both fields default to null.
 */
data class NWNetwork(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null
)
