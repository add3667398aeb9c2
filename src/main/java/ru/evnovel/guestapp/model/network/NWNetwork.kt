package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * The chain a place belongs to; both fields default to null.
 */
data class NWNetwork(
    @c_2("id")
    val id: String? = null,

    @c_2("name")
    val name: String? = null
)
